package unnamed;

import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen blackjack table. Nearly all game state is static and is shared by keyPressed, paint
 * and the timer task. paint does more than draw: it snaps arriving cards into place, chains the
 * opening deal, makes the dealer's draw decisions and carries out splits. A round therefore only
 * moves forward while repaints keep coming.
 */
public final class BlackjackCanvas extends FullCanvas
{
   /**
    * Created once, on the first deal, and not cancelled anywhere in this class.
    */
   public Timer gameTimer;                                                            
   /**
    * Timer period in milliseconds, about 12 ticks a second. Each tick adds 1 to phaseCounter. A
    * result set at 20 shows once the counter passes 25 (6 ticks, about 0.5 s), and the timer acts
    * on it at 50 (30 ticks, about 2.5 s). From 5, the same wait is 45 ticks, about 3.7 s.
    */
   private int timerPeriod = 83;
   // Main Midlet
   public MainMidlet midlet;
   // Other objects
   public static SoundPlayer soundPlayer;
   public static PrunableSpriteList gameTable;
   // Variables
   public static int cash, highScore, selectedIndex, phaseCounter, menuIndex;
   /**
    * bets[0] is the first hand's stake and bets[1] the split hand's.
    */
   public static int[] bets;
   public String[][] wordLetters; 
   public String[] menuItems;   
   public static boolean gameOver;
   /**
    * 0 betting, 1 playing, 3 pause menu, 5 exit, 6 single-hand result, 7 split-hand result, -1
    * game over. previousState is restored when the pause menu closes.
    */
   public static int state, previousState = 0;
   /**
    * Holds the index of each hand's last card, not the number of cards. Hand 0 starts at 1 (slots
    * 0 and 1 filled) and hand 1 at 0. So 1 means two cards (the blackjack test) and 4 means a
    * fifth card. dealPlayerCard pre-increments it before writing the slot.
    */
   public static int[] lastCard;
   /**
    * Index of the dealer's last card, on the same scheme as lastCard. 1 means the opening two
    * cards.
    */
   public static int dealerLastCard = 1;
   public static int[] handTotals;
   public static int dealerTotal;
   public static CardSprite[][] playerHands;
   public static CardSprite[] dealerHand;
   public Random random;
   public static int playerCardSerial, dealerCardSerial;
   public String[] resultMessages;
   public String[] resultWords;
   // Role: Notify the result per hand.
   //       Example: indexes 0 and 1 handResults = -1.
   //       When player hand split and player lose his
   //       1st hand, handResults[0] = 2. The result
   //       (loss) message is displayed for the 1st hand
   //       while the game is ongoing for the 2nd hand.
   //       However, for single hand play of if player
   //       has lose all hands, indexes 0 and 1 handResults = -1
   //       since only index 2 handResults is the only one
   //       needed. 0 - Win, 1 - Lose, 2 - Busted, 3 - Dealer Busted
   //       4 - Draw, 5 - BlackJack, -1 - Not assigned
   public static int[] handResults;
   /**
    * Per split hand, the first resultWords index to draw. It is copied from handResults once per
    * result.
    */
   public static int[] resultWordIndex;
   /**
    * True from the first split pass until hand 1's second card is dealt.
    */
   public static boolean hasSplit = false;

   // Mechanics objects
   public int[] deck;                      
   /**
    * Index of the last card drawn this round.
    */
   public static int deckSize;                   

   // Mechanics flags
   public static boolean dealerDrawPending = false;
   /**
    * Asks paint for a dealer draw-or-settle decision on its next pass.
    */
   public static boolean redrawPending = false;
   public static boolean splitRequested = false;
   public static int activeHand;
   
   // Mechanic flags
   public static boolean splitMode = false;
   /**
    * settleDealer settles only active hands. A bust or a blackjack deactivates a hand.
    */
   public static boolean[] handActive;
   /**
    * One-shot flags. They turn into redrawPending when the player's latest card lands.
    */
   public static boolean doubleFlag = false;
   public static boolean roundEnding = false;
   public static boolean pairAvailable = false;
   public static boolean canDouble = false;
   public static boolean[] actionEnabled;
   public static boolean repaintAll;
   public static boolean resultSoundPending = false,
                         gameOverSoundPending = false;
   public static boolean[] handSettled;
   public static boolean splitLocked = false;
   /**
    * Makes paint zero bets[0] after the header is drawn, so the BET shown changes only on the next
    * full repaint.
    */
   public static boolean resetBet = false;

   public BlackjackCanvas(MainMidlet m)
   {
      // Assign the instance of the MIDlet
      midlet = m;
      // If game miss the buffer image and buffer graphics
      if (MainMidlet.buffer == null)
      {
         // Create buffer image
         MainMidlet.bufferImage = Image.createImage(MainMidlet.width,MainMidlet.height);
         // Get Graphics object from buffer image
         MainMidlet.buffer = MainMidlet.bufferImage.getGraphics();
      } 
      // Create the Random object
      random = new Random();
      // Create the deck array
      deck = new int[15];
      // Create card hand array
      lastCard = new int[2];
      handTotals = new int[2];
      handActive = new boolean[2];      
      // Indices 0 and 1 are split hands and 2 is the single-hand result.
      handResults = new int[3];
      actionEnabled = new boolean[6];
      bets = new int[2];   
      
      state = 0;
      // Starts on button 5, the only one enabled before a deal.
      selectedIndex = 5;
      // Create boolean
      handSettled = new boolean[2]; 
      resultWordIndex = new int[2]; 
      // Create array of menu action letters
      wordLetters = new String[][]{{"Q","U","I","T"},{"S","P","L","I","T"},
                                   {"D","O","U","B","L","E"},{"S","T","A","N","D"},
                                   {"H","I","T"},{"D","E","A","L"},{""}};
      // Create menu items
      menuItems = new String[]{"NEW GAME","MAIN MENU","SOUND OFF","EXIT GAME"};
      // Create result messages
      resultMessages = new String[]{"Player Wins","Dealer Wins","Player Busted",
                                  "Dealer Busted","Draw Game","BlackJack",
                                  "Game Over"};
      // Create result words
      resultWords = new String[]{"Player","Wins","Dealer","Wins","Player","Busted",
                                 "Dealer","Busted","Draw","Game","BlackJack",""};
   }
   
   // Prepares the sound resources
   
   public final void launch()
   {
      //----------------------------------------------------------
      // Sound initialization (from the embedded sound data)
      //----------------------------------------------------------
      // Create a sound player
      soundPlayer = createSound();
      // Create SoundData object
      new SoundData();
      // Load all sounds from embedded data (SoundData.soundData)
      try
      {
		     soundPlayer.loadSounds(SoundData.soundData);
      }
      catch(Exception e){};
   }

   // Game canvas painting
   
   public final void paint(Graphics g)
   {                  
      // If repaintAll is true		  
      if (repaintAll)
      {
   	     // Set the clipping region equal to the screen clip
         MainMidlet.buffer.setClip(0, 0, MainMidlet.width, MainMidlet.height);
         // Set the drawing color to black
         MainMidlet.buffer.setColor(0x00, 0x00, 0x00);
         // Fill the rectangle with a width and height, starting from (0,0) with the set drawing color
         MainMidlet.buffer.fillRect(0, 0, MainMidlet.width, MainMidlet.height);
      }
      else
      {                                            
         // Set the clipping region equal to an area below the upper part of screen
         MainMidlet.buffer.setClip(0, 30, MainMidlet.width, MainMidlet.height - 30);
         // Set the drawing color to black
         MainMidlet.buffer.setColor(0x00, 0x00, 0x00);            
         // Fill the rectangle below the upper part of screen
         MainMidlet.buffer.fillRect(0, 30, MainMidlet.width, MainMidlet.height - 30);		 
      }      
      // Paint the upper part on the rightside
      if (MainMidlet.upperPart != null) MainMidlet.buffer.drawImage(MainMidlet.upperPart,MainMidlet.width/2, 0, Graphics.HCENTER | Graphics.TOP);
      // If repaintAll is true
      if (repaintAll)
      {
         // Paint the CASH indicator
         TextRenderer.drawText(MainMidlet.buffer, "CASH", MainMidlet.width - 27, 4, 2, 2);
         // Paint the CASH amount
         TextRenderer.drawText(MainMidlet.buffer, String.valueOf(cash), MainMidlet.width - 5, 4, 2, 2);
         // Paint the BET indicator
         TextRenderer.drawText(MainMidlet.buffer, "BET", MainMidlet.width - 27, 13, 2, 2);
         // Paint the total bet amount
         TextRenderer.drawText(MainMidlet.buffer, String.valueOf(bets[0] + bets[1]), MainMidlet.width - 5, 13, 2, 2);
	     // The partial clear covers only y >= 30, so the CASH and BET header is redrawn only on a
	     // full repaint. Anything that changes cash or bets must set repaintAll for the header to
	     // show it.
	     repaintAll = false;
      }
      // Set a clipping region for the leftside of upper screen
      MainMidlet.buffer.setClip(0, 0, MainMidlet.width/2, 30);
      // Paint the upper image on the leftside
      if (MainMidlet.upperPart != null) MainMidlet.buffer.drawImage(MainMidlet.upperPart, MainMidlet.width/2, 0, Graphics.HCENTER | Graphics.TOP);
      // Set a clipping region for the leftside of lower screen
      MainMidlet.buffer.setClip(0, 30, MainMidlet.width/2, MainMidlet.height - 30);
      // Paint the upper image on the leftside
      if (MainMidlet.upperPart != null) MainMidlet.buffer.drawImage(MainMidlet.upperPart, MainMidlet.width/2, 0, Graphics.HCENTER | Graphics.TOP);
      // Paint the high score label
      TextRenderer.drawText(MainMidlet.buffer, "HI", 5, 4, 2, 0);
      // Paint the high score amount
      TextRenderer.drawText(MainMidlet.buffer, String.valueOf(highScore), 30, 4, 2, 1);
      // If game is on betting state
      if (state == 0 && !gameOver) TextRenderer.drawText(MainMidlet.buffer, "Press up down to place bet", MainMidlet.width/2, MainMidlet.height - 60, 1, 1);
      
      // Buttons are worked out only outside betting (0), pause (3) and game over (-1), and only
      // once the dealer's second card has reached x 56. In the other case every button is drawn
      // disabled except button 5, the menu/Deal key.
      if (state != 0 && (dealerHand[1] == null || dealerHand[1].x >= 56) && state != 3 && state != -1)
      {
         // checkPair and canDouble are refreshed every frame. Quit, Stand and Hit are always
         // enabled, Split only with a pair and Double only with cash to cover the stake outside
         // split mode. The selected button is always drawn enabled. lowerPart is drawn at offset 0
         // for raised, -21 for disabled and -42 for selected inside a 21-px clip, so the three
         // looks sit side by side in one image.
         if (state == 1 || (dealerHand[1] != null && dealerHand[1].x > 55))
         {
            // Check if pair is available
            checkPair();
            // If current bet is greater than or equal to the cash amount
            if (cash >= bets[0])      
            {
               // If current hand has not split
               if (!splitMode) canDouble = true;
               else canDouble = false;
            }
            else canDouble = false;   
            // Displayed buttons
            for (int i = 0; i <= 5; i++)
            {
               // If a button specified by i value is the selected one
               if (i == selectedIndex)
               {
                  // Set clipping region for the area of the center
                  MainMidlet.buffer.setClip(1 + i*21,MainMidlet.height - 55,21,47);
      	          // Paint the raised frame on the center
    	          if (MainMidlet.lowerPart != null) MainMidlet.buffer.drawImage(MainMidlet.lowerPart,1 + i*21 - 42,MainMidlet.height -55, Graphics.LEFT | Graphics.TOP);
    	          // Select action is turned on
    	          actionEnabled[i] = true;
               }
               // If a button specified by i is for sure deal ability
               else if (i == 0 || i == 3 || i == 4)
               {  
   	               // Set clipping region for the area of the center
      	           MainMidlet.buffer.setClip(1 + i*21,MainMidlet.height - 55,21,47);
      	           // Paint the raised frame, because they can be active
   	               if (MainMidlet.lowerPart != null) MainMidlet.buffer.drawImage(MainMidlet.lowerPart,1 + i*21,MainMidlet.height - 55, Graphics.LEFT | Graphics.TOP);
   	               // Action is on
   	               actionEnabled[i] = true;
               }
               // If double button and split button is for sure impossible
               else if((!pairAvailable || i != 1) && (!canDouble || i != 2))
               {
                  // Set clipping region for the area of the center
                  MainMidlet.buffer.setClip(1 + i*21,MainMidlet.height - 55,21,47);
                  // Paint the button matcher
                  if (MainMidlet.lowerPart != null) MainMidlet.buffer.drawImage(MainMidlet.lowerPart,1 + i*21 - 21,MainMidlet.height -55, Graphics.LEFT | Graphics.TOP);
                  // Action is turned off
                  actionEnabled[i] = false;
               }
               else 
               {
                  // Set clipping region for the area of the center
                  MainMidlet.buffer.setClip(1 + i*21,MainMidlet.height - 55,21,47);
                  // Paint the raised frame
                  if (MainMidlet.lowerPart != null) MainMidlet.buffer.drawImage(MainMidlet.lowerPart,1 + i*21,MainMidlet.height - 55, Graphics.LEFT | Graphics.TOP);
                  // Action is on
                  actionEnabled[i] = true;
               }
            }
         }
      }
      else
      {
         // Paint empty button matcher frames for all buttons
         for(int i = 0; i <= 5; i++)
         {
            // Set clipping region for the area of the center
            MainMidlet.buffer.setClip(1 + i*21,MainMidlet.height - 55,21,47);
            // Paint the button matcher
            if (MainMidlet.lowerPart != null) MainMidlet.buffer.drawImage(MainMidlet.lowerPart,1 + i*21 - 21,MainMidlet.height -55, Graphics.LEFT | Graphics.TOP);
            // Action is turned off by default
            actionEnabled[i] = false;
            // Paint the button matcher for the menu keys action
            if (i == 5)
            {
               // Set clipping region for the area of the center
               MainMidlet.buffer.setClip(1 + i*21,MainMidlet.height - 55,21,47);
               // Paint matcher for the menu key
               if (MainMidlet.lowerPart != null) MainMidlet.buffer.drawImage(MainMidlet.lowerPart,1 + i*21 - 42,MainMidlet.height -55, Graphics.LEFT | Graphics.TOP);
               // Menu key is enabled
               actionEnabled[i] = true;
            }
         }
      }
      // Paint the button words
      for(int i = 0; i <= 5; i++)
      {
      	 // Get number of letters in the word
      	 int wordLetterCount = wordLetters[i].length;
      	 // Set its amount of pixel forward from the upper part
      	 int letterSpace = (6 - wordLetterCount)*4;
      	 // If the word consist of only 3 letters
      	 if (wordLetterCount == 3) letterSpace = 11;
         // Paint the word for each button, determining
      	 // of number of letters it has
         for(int j = 0; j < wordLetterCount; j++)
         {
      	    // Paint letter by letter but if
      	    // it has empty value, skip it
      	    if (wordLetters[i][j] != null) TextRenderer.drawText(MainMidlet.buffer, 
       	                                                        wordLetters[i][j],
       	                                                        12 + i*21,MainMidlet.height - 53 + letterSpace + j*7, 2, 1);
         }
      }
      
      // Set clip to the entire screen area
      if (state != 3 && !gameOver)
      {
         MainMidlet.buffer.setClip(0,0, MainMidlet.width, MainMidlet.height);
      	 // Paint the keys and image special effect
         MainMidlet.buffer.setColor(255, 255, 255);
      	 // Left key
         MainMidlet.buffer.fillRect(3,MainMidlet.height - 7,2,6);
         // Right key
         MainMidlet.buffer.fillRect(7,MainMidlet.height - 7,2,6);
      }
      // If its bet is reset after a busted double
      if (resetBet)
      {
          // Set its bet for the currently playing hand to zero
          bets[0] = 0;
          // Prevent loop
          resetBet = false;
      }      
      // If player split is not turned on
      if (!splitMode)
      {
         // Position the player cards
         for (int i = 0; i <= 4; i++)
         {
            // If card key i is empty or they have finished positioning
            if (playerHands[activeHand][i] != null && playerHands[activeHand][i].x > 56 && playerHands[activeHand][i].y > 48)
       	    {	   
               // Stop the card
               playerHands[activeHand][i].setOffset(0, 0);
               // A card that has passed its slot is snapped to (56,48). Cards 1 and 2 push the
               // earlier cards left 8 px. From the fourth card on, only the new card moves, right
               // by j*8 - 16: +8 for card 3 and +16 for card 4. When the second card lands, a
               // two-card 21 is paid at once: a 20 bet adds 30 to cash here, and the 20 stake
               // itself comes back through clearTable. bets[0]/2 truncates, so a 25 bet adds 37.
               playerHands[activeHand][i].setPosition(56,48);
               // Set its image frame
               setCardFace(playerHands[activeHand][i]);
               // Re-arrange cards that follows
               for (int j = 1; j <= i; j++)
               {
                  // If player has 3 cards only and he will draw the 3rd card
                  if (i < 3) playerHands[activeHand][j-1].setPosition(playerHands[activeHand][j-1].x - 8, playerHands[activeHand][j-1].y);
                  // If player has draw/split/forgot to re-position 2 cards when
                  // its 3rd card has been added
                  else if (j == i) playerHands[activeHand][j].setPosition(playerHands[activeHand][j].x + (j*8 - 16), playerHands[activeHand][j].y);
               }
               // If first dealt player and dealer card
               if (i == 0) gameTable.insertSorted(dealerHand[0]);
               // If second dealt dealer card
               else if (i == 1) 
               {
                  // Deal the second
                  gameTable.insertSorted(dealerHand[1]);                    
                  // If player total is for sure 21 or he has a BlackJack
                  if (handTotals[activeHand] == 21 && lastCard[activeHand] == 1)
                  {
                     // Set result word to BlackJack
       	             handResults[2] = 5;
                     // Hold result word for 5 cycles
                     phaseCounter = 5;
                     // Switch to result state
                     state = 6;
                     // Award the bet and its winnings
                     cash += bets[0] + bets[0]/2;
                     // Set to play result sound
                     resultSoundPending = true;
                  }
               }
               // If player has double his bet
               if (doubleFlag) 
               {
                  // Invoke dealer card draw
                  redrawPending = true;
                  // Prevent indefinite double deal
                  doubleFlag = false;
               }
               // If player had finished five cards
               if (roundEnding)
               {
                  // Invoke dealer card draw
                  redrawPending = true;
                  // Prevent indefinite card deal
                  roundEnding = false;
               }
            }
         }         
      }
      // If player split mode is on
      else
      {
          // Both hands, all 5 indexes
          for (int i = 0; i <= 1; i++)
          {
             // In split mode each arriving card snaps to (8,48) and is then offset by j*8 + i*68.
             // Hand 1 card 2, for example, ends at x 8 + 16 + 68 = 92. Hand 1's second card stays
             // face down until play moves to that hand, unless hand 0 already holds a blackjack.
             // The split sequence runs in two passes. The first pass deals hand 0 its new card and
             // sets hasSplit. When that card lands, activeHand flips to 1 and splitRequested is
             // raised again, so the split block then deals hand 1's second card.
             for (int j = 0; j <= 4; j++)
             {
                // If card is not a null value and has finished positioning
                if (playerHands[i][j] != null && playerHands[i][j].x > 56 && playerHands[i][j].y > 48)
                {
                   // Stop the card
                   playerHands[i][j].setOffset(0, 0);
                   // Move to the base position
                   playerHands[i][j].setPosition(8,48);
                   // Display front side
                   if (!(i == 1 && j == 1) || handResults[0] == 5) setCardFace(playerHands[i][j]);
                   // Re-position card according to its hand
                   playerHands[i][j].setPosition(playerHands[i][j].x + j*8 + i*68,playerHands[i][j].y);
                   // If active hand is 0 and player has split
                   if (activeHand == 0 && hasSplit) 
                   {
                       // Switch
                       activeHand = 1;
                       // Request split processing
                       splitRequested = true;
                   }
                   // If first dealt dealer card
                   if (j == 0) gameTable.insertSorted(dealerHand[0]);
                   // If BlackJack is dealt to the first hand
                   if (i == 0 && handTotals[i] == 21 && lastCard[0] == 1)
                   {
                       // Player wins
                       handResults[0] = 5;
                       // Indicate that its 1st hand settled
                       handSettled[0] = true;                              
                       // Delay drawing of second hand result return to normal play
                       phaseCounter = 5;
                       // State is 7 now
                       state = 7;
                       // Award the bet and 3/2 winnings for its first hand
                       cash += bets[0] + bets[0]/2;
                       // 1st hand is inactive
                       handActive[0] = false;
                       // Set to play result sound
                       resultSoundPending = true;
                   }
                   // If BlackJack is dealt to the second hand
                   if (i == 1 && handTotals[1] == 21 && lastCard[1] == 1)
                   {
                       // If first hand result exists
                       if (handResults[0] == 5)
                       {
                           // Turn on acive hand to second hand
                           activeHand = 1;
                           // Second hand indicates the valid indicator
                           handResults[1] = 5;
                           // Indicate that its second hand has settled                              
                           handSettled[1] = true;
                           // Delay drawing of result
                           phaseCounter = 5;
                           // Switch to state 7
                           state = 7;
                           // Its 2nd hand is inactive
                           handActive[1] = false;
                           // Award 2nd bet and 3/2 winnings
                           cash += bets[1] + bets[1]/2;
                           // Set to play result sound
                           resultSoundPending = true;
                       }
                   }
                }   
             }
          }
       }       
       // Dealer cards
       for (int i = 0; i <= 1; i++)
       {
          // If card has finished positioning or about to position
          if (dealerHand[i] != null && dealerHand[i].x > 56 && dealerHand[i].y > 21)
          {
             // Stop the card
             dealerHand[i].setOffset(0, 0);
             // Fix the card at (56,21)
             dealerHand[i].setPosition(56,21);
             // When first card has been positioned 
             if (i == 0) 
             {
                // Place player's 2nd card
                gameTable.insertSorted(playerHands[activeHand][1]);
                // Display its front side
                setCardFace(dealerHand[i]);
             }
             // Re-arrange other card/s
             for (int j = 1; j <= i; j++)
             {
                // If dealer has 2 cards only and its specific card will be
                // re-arranged or will opened 
                if (i < 2) dealerHand[i-1].setPosition(dealerHand[i-1].x - 8, dealerHand[i-1].y);
             }
          }
       }
       // Draw card for the dealer
       if (redrawPending)
       {
          // If dealer hand has not opened yet and
          // it should display its front image
          if (dealerLastCard == 1) setCardFace(dealerHand[1]);
          // If dealer has draw condition, has available draw
          // or its bj
          if ((dealerTotal < 16 && dealerLastCard < 4) ||
              (dealerLastCard == 1 && dealerTotal == 22))
          {
             // Draw
             dealerTotal = dealDealerCard();
             // By next cycle...
             dealerDrawPending = true;
          }
          else
          {
              // Check result
              settleDealer();
          }
          // Prevent indefinite draw indicator
          redrawPending = false;
       }
       // Draw the second, third and fourth card
       if (dealerDrawPending)
       {
          // Draw a dealt card one-by-one
          gameTable.insertSorted(dealerHand[dealerLastCard]);
          // If card has finished positioning to the alloted card
          // position or about to reach that point
          if (dealerHand[dealerLastCard].x > 56 && dealerHand[dealerLastCard].y > 21)
          {
             // Stop the card
             dealerHand[dealerLastCard].setOffset(0, 0);
             // Fix its x and y position (56,21) 
             dealerHand[dealerLastCard].setPosition(56,21);
             // Open it visually
             setCardFace(dealerHand[dealerLastCard]);
             // Re-arrange other dealt cars
             for (int i = 1; i <= dealerLastCard; i++)
             {                
                // Re-arrange version for 3-card dealt version
                if (dealerLastCard < 3 && i < 3) dealerHand[i-1].setPosition(dealerHand[i-1].x - 8, dealerHand[i-1].y);
                // Re-arrange version for 4-card dealt version
                else if (i == dealerLastCard) dealerHand[i].setPosition(dealerHand[i].x + (i*8 - 16), dealerHand[i].y);
             }
             // Check whether the dealer draws again
             redrawPending = true;
             // Prevent infinite drawing of cards for the dealer
             dealerDrawPending = false;
          }
       }
       // If player has split
       if (splitRequested)
       {
          // If active hand is for the 1st one
          if (activeHand == 0)
          {
             // Arrange it
             playerHands[0][0].setPosition(playerHands[0][0].x - 40, playerHands[0][0].y);
             // Before this, the pair sits at x 48 and 56, because card 0 moved left 8 when card 1
             // landed. Shifting by -40 and +20 puts them at x 8 and 76, the split bases 8 + i*68
             // used by paint.
             playerHands[0][1].setPosition(playerHands[0][1].x + 20, playerHands[0][1].y);
             // 2nd hand is now first card dealt
             playerHands[1][0] = playerHands[0][1];
             // Sync total to hands
             handTotals[0] = playerHands[activeHand][0].value;
             // These two reads must come before dealPlayerCard below, which overwrites
             // playerHands[0][1] with the new card. From that point the old second card exists
             // only as playerHands[1][0]. With a pair of aces, each hand restarts at 11 instead of
             // sharing the unreduced 22.
             handTotals[1] = playerHands[activeHand][1].value;
             // Fix card counts
             lastCard[0]--;
             // Deal a card to the 1st hand
             handTotals[0] = dealPlayerCard();
             // Switch flag
             hasSplit = true;
             
          }
          // If active hand is for the 2nd one
          else if (activeHand == 1)
          {
             // Deal a card for its 2nd hand
             handTotals[1] = dealPlayerCard();
             // Switch flag
             hasSplit = false;
          }
          // Turn on 2nd hand
          handActive[1] = true;
          // Reset to 0th index
          activeHand = 0;
          // Indicate it is now playing 2 hands
          splitMode = true;
          // Turn off flag
          splitRequested = false;
       }        
       if (state == 3)
       {
          // Reset the clipping area
          MainMidlet.buffer.setClip(8, 8, MainMidlet.width - 15, MainMidlet.height - 15);
          // Set its color as white
          MainMidlet.buffer.setColor(0xff,0xff,0xff);
          // Fill a rounded rectangle inside initial canvas space
          MainMidlet.buffer.fillRoundRect(9, 9, MainMidlet.width - 20, MainMidlet.height - 20, 30, 20);
          // Set its color as black
          MainMidlet.buffer.setColor(0x00,0x00,0x00 );
          // Then its rounded border
          MainMidlet.buffer.drawRoundRect(9, 9, MainMidlet.width - 20, MainMidlet.height - 20, 30, 20);  
          // Set clip
          MainMidlet.buffer.setClip(12,12,13,29);
          // Display pause image
          if (MainMidlet.pausePart != null) MainMidlet.buffer.drawImage(MainMidlet.pausePart,12,12, Graphics.LEFT | Graphics.TOP);
          // Set clip
          MainMidlet.buffer.setClip(101,85,13,29);
          // Display pause image
          if (MainMidlet.pausePart != null) MainMidlet.buffer.drawImage(MainMidlet.pausePart,88,85, Graphics.LEFT | Graphics.TOP);
          // Paint the menu items
          for (int i = 0; i <= 3; i++)
          {
             // If current menu is the selected one
             if (menuIndex == i) TextRenderer.drawText(MainMidlet.buffer, menuItems[i], 55 + i*5, 43 + i*12 - 2, 3, 1);
             // If current menu is not yet selected
             else TextRenderer.drawText(MainMidlet.buffer, menuItems[i], 55 + i*5, 43 + i*12, 2, 1);
          }
          // Set its color as white
          MainMidlet.buffer.setColor(0xff,0xff,0xff);
          // Fill an empty frame for menu select
          MainMidlet.buffer.fillRect(8, MainMidlet.height - 10, 10, 10);
          // Select the key
          TextRenderer.drawText(MainMidlet.buffer, "Select", 14, MainMidlet.height - 8, 1, 1);
          
          // Back key
          
          TextRenderer.drawText(MainMidlet.buffer, "Back", MainMidlet.width - 10, MainMidlet.height - 8, 1, 1);
       } 
       else if (state == 5)
       {
           // Show thanks message and soft exit
           midlet.introCanvas.showThanks();
       }
       else if (state == 6) 
       {
          // Display dealt cards
          gameTable.drawAll(MainMidlet.buffer);
          // If result is active
          if (phaseCounter > 25)
          {
             // Display the message
             TextRenderer.drawText(MainMidlet.buffer, resultMessages[handResults[2]], 
                                                      MainMidlet.width/2, MainMidlet.height/2 - 26, 3, 1);
             // Play result sound
             if (resultSoundPending)
             {	
                // Check for result index
                if (handResults[2] == 0 || handResults[2] == 3 || handResults[2] == 4)
                {
                   // Sound 3 plays for results that keep the stake (win, dealer bust, draw), 2 for
                   // losses and 4 for blackjack. Elsewhere, 1 is game over, 5 a bet or cursor move
                   // and 6 a button press.
                   soundPlayer.playSound(3, 50, 1, 1);
                }
                else if (handResults[2] == 1 || handResults[2] == 2)
                {
                   soundPlayer.playSound(2, 50, 1, 1);
                }
                else if (handResults[2] == 5)
                {
                  soundPlayer.playSound(4, 50, 1, 1);
                }
                // Prevent repeated loop
                resultSoundPending = false;
             }
          }
       }
       else if (state == 7)
       {
          gameTable.drawAll(MainMidlet.buffer);
       }
       // Display all
       if (state == 1) gameTable.drawAll(MainMidlet.buffer);
       // If result is active
       if (phaseCounter > 25 && (handResults[0] != -1 || handResults[1] != -1))
       {
          // Set the word index to be display for the result(s)
          for (int i = 0; i <= 1; i++)
          {
             // The word index is result * 2, picking two consecutive entries of resultWords.
             // Result 2 gives "Player", "Busted" and 5 gives "BlackJack", "". handSettled makes
             // the copy happen once per result.
             if (handResults[i] != -1)
             {
                // If current hand result has determined
                if (handSettled[i])
                {
                   // Set its proper index
                   resultWordIndex[i] = handResults[i]*2;
                   // Prevent indefinite assignment
                   handSettled[i] = false;
                }
             }
          }
          // Display first hand
          if (handResults[0] != -1)
          {
             // Hand 0's words are centered at a quarter of the width: 32 px on a 128-px screen.
             TextRenderer.drawText(MainMidlet.buffer, resultWords[resultWordIndex[0]], MainMidlet.width/4,MainMidlet.height/2 - 16, 2, 1);
             TextRenderer.drawText(MainMidlet.buffer, resultWords[resultWordIndex[0] + 1], MainMidlet.width/4,MainMidlet.height/2 - 8, 2, 1);
          }
          // Display second hand
          if (handResults[1] != -1)
          {
             // Hand 1's words are centered at three quarters of the width: 96 px on a 128-px
             // screen.
             TextRenderer.drawText(MainMidlet.buffer, resultWords[resultWordIndex[1]], MainMidlet.width/4*3, MainMidlet.height/2 - 16, 2, 1);
             TextRenderer.drawText(MainMidlet.buffer, resultWords[resultWordIndex[1] + 1], MainMidlet.width/4*3, MainMidlet.height/2 - 8, 2, 1);
          }
          // Play result sound
          if (resultSoundPending)
          {	
             // Check for result index
             if (handResults[activeHand] == 0 || handResults[activeHand] == 3 || handResults[activeHand] == 4)
             {
                soundPlayer.playSound(3, 50, 1, 1);
             }
             else if (handResults[activeHand] == 1 || handResults[activeHand] == 2)
             {
                soundPlayer.playSound(2, 50, 1, 1);
             }
             else if (handResults[activeHand] == 5)
             {
               soundPlayer.playSound(4, 50, 1, 1);
             }
             // Prevent repeated loop
             resultSoundPending = false;
          }
       }    
       if (gameOver)
       {
          // Display the message
          TextRenderer.drawText(MainMidlet.buffer, "Game Over", MainMidlet.width/2, MainMidlet.height/2 - 20, 3, 1);
          // Play game over sound
          if (gameOverSoundPending)
          {
             try
             {
                soundPlayer.playSound(1, 50, 1, 1);
             }
             catch(Exception e){}
             // Prevent repeated loop
             gameOverSoundPending = false;
          }
       }
       // Reset the clipping area  
       MainMidlet.buffer.setClip(0, 0, MainMidlet.width, MainMidlet.height);
       // Draw the buffer image
       g.drawImage(MainMidlet.bufferImage,0,0,0);
   }
   
   // Repaint when the canvas is shown
   
   public final void showNotify()
   {
      // Invoke repaint
      this.repaint();
   }
   
   // If canvas is temporarily hidden on display
   
   public final void hideNotify()
   {
      // Request a full repaint
      repaintAll = true;
      // Invoke repaint
	  this.repaint();
   }

   // Handle key presses

   public final void keyPressed(int key)
   {
      // The keypad digits 2, 8, 4, 6 and 5 are accepted alongside game actions. -6 opens the pause
      // panel and selects in it, and -7 leaves it, matching the Select and Back labels that panel
      // draws.
      int action = this.getGameAction(key);

      // The pause menu opens only when phaseCounter is over 50. It stays shut while a result
      // countdown is running, and also during the exit and game-over states.
      if (state != 3 && key == -6 && !gameOver && phaseCounter > 50 && state != 5)
      {
         // Initialize menu background image (create the menu image for the first time)
         try
         {
       	    // Loaded on each entry to the menu and released on exit. If loading fails, pausePart
       	    // stays null and paint leaves it out.
       	    MainMidlet.pausePart = Image.createImage("/Pause.png");
         }
         catch(Exception e){}
         // Assign the previous gameswitch menu (if its from pause or normal playing state)
         previousState = state;
         // Switch to pause game
         state = 3;
         // Set the cursor on the top
         menuIndex = 0;
         // Make sure the whole screen is indeed white
         MainMidlet.buffer.setColor(0xff,0xff,0xff);
         // Fill a rect that has a width like this
         MainMidlet.buffer.fillRect(0,0,MainMidlet.width,MainMidlet.height);
         // Set that repaintAll flag is on
         repaintAll = true;
      }
      // If pause is on then negative seven key was pressed
      else if (state == 3 && key == -7)
      {
         // Set to null to free resources
       	 MainMidlet.pausePart = null;
         // Switch to previous game switch menu
         state = previousState;
         // Make sure the whole screen is indeed white
         MainMidlet.buffer.setColor(0xff,0xff,0xff);
         // Fill a rect that has a width like this
         MainMidlet.buffer.fillRect(0,0,MainMidlet.width,MainMidlet.height);
         // Set that repaintAll flag is on
         repaintAll = true;
      }
      else if (state == 3)
      {
         // Move the cursor upward
         if (action == Canvas.UP || key == Canvas.KEY_NUM2)
         {
            // The cursor wraps over the four menu items, 0..3.
            menuIndex--;
            
            if (menuIndex < 0)
            {
                menuIndex = 3;
            }
         }
         // Move the cursor downward
         else if (action == Canvas.DOWN || key == Canvas.KEY_NUM8)
         {
            menuIndex++;
            
            if (menuIndex > 3)
            {
                menuIndex = 0;
            } 
         }
         // If select key is pressed
         else if (action == Canvas.FIRE || key == Canvas.KEY_NUM5 || key == -6)
         {
            // New game
            if (menuIndex == 0) 
            {
               // The card images are released here. resetGame loads them again through
               // CardSprite.loadImages.
               repaintAll = true;
               CardSprite.spadeImage = null;
               CardSprite.diamondImage = null;
               CardSprite.loveImage = null;
               CardSprite.plumImage = null;
               // Save current score
               MainMidlet.highScoreStore.saveScore(0,highScore);
               // Clear the table
               clearTable();
               // Restart game
               resetGame();
            }
            // Main menu
            else if (menuIndex == 1)
            {
               if (cash + bets[0] + bets[1] != 0) MainMidlet.highScoreStore.saveScore(cash + bets[0] + bets[1],highScore);
               state = 0;
               CardSprite.spadeImage = null;
               CardSprite.diamondImage = null;
               CardSprite.loveImage = null;
               CardSprite.plumImage = null;
               // Clear the table
               clearTable();
               // Reload the intro canvas resources
               midlet.introCanvas.loadResources();
               // Switch to the intro canvas
               midlet.display.setCurrent(midlet.introCanvas);
            }
            // Sound on/off
            else if (menuIndex == 2)
            {
               // Any failure leaves muted and the labels as they were. The label is written to
               // both intro menus and this one so that all three agree.
               try
               {
                  if (soundPlayer.enabled)
                  {
                     soundPlayer.stopSound(0, 0);
                     soundPlayer.enabled = false;
                     midlet.introCanvas.mainMenuItems[1] = "Sound On";
                     midlet.introCanvas.continueMenuItems[2] = "Sound On";
                     midlet.blackjackCanvas.menuItems[2] = "Sound On";
                  }
                  else if (!soundPlayer.enabled)
                  {
                     soundPlayer.enabled = true;
                     midlet.introCanvas.mainMenuItems[1] = "Sound Off";
                     midlet.introCanvas.continueMenuItems[2] = "Sound Off";
                     midlet.blackjackCanvas.menuItems[2] = "Sound Off";
                   }
               }
               catch(Exception e){}
            }
            // Exit game
            else if (menuIndex == 3) 
            {
               // state must be 5 before clearTable runs so that clearTable refunds both stakes
               // instead of posting a new 10 bet. The next paint then shows the thanks screen.
               CardSprite.spadeImage = null;
               CardSprite.diamondImage = null;
               CardSprite.loveImage = null;
               CardSprite.plumImage = null;
               // Switch to finally state
               state = 5;
               // Clear the table
               clearTable();
            }
         }
      }
      else if (state == 0)
      {
         // Set flag that tells refresh of dispaly image is needed
         repaintAll = true;
         // Raise the bet
         if (action == Canvas.UP || key == Canvas.KEY_NUM2)
         {
            // If bet is lower than highest bet amount
            if (bets[0] <= 90 && cash >= 10)
            {
               // Add to bet
               bets[0] += 10;
               // Reduce player's cash
               cash -= 10;
               // Play chop sound
               soundPlayer.playSound(5, 50, 1, 1);
            }
            // If current bet and cash is less than the highest
            // bet amount
            else if (bets[0] + cash <= 100 && cash != 0) 
            {
               // Add all remaining cash to bet
               bets[0] += cash;
               // Reset cash to zero
               cash = 0;
               // Play chop sound
               soundPlayer.playSound(5, 50, 1, 1);
            }
         }
         // Lower the bet
         else if (action == Canvas.DOWN || key == Canvas.KEY_NUM8)
         {
            // If bet is more than the minimum bet amount
            if (bets[0] > 10)
            {
               // Subract the bet
               bets[0] -= 10;
               // Increase player's cash
               cash += 10;
               // Play chop sound
               soundPlayer.playSound(5, 50, 1, 1);
            }
         }
         // If select key is pressed
         else if (action == Canvas.FIRE || key == Canvas.KEY_NUM5)
         {
            // The deal comes before the state change so that the first frame in state 1 already
            // has cards to draw.
            dealInitial();
            state = 1;
            // Select the hit button
            selectedIndex = 4;
            // Play button bet
            soundPlayer.playSound(6, 50, 1, 1);
         }
      }
      else if (state == 1)
      {
         // If left or four
         if (action == Canvas.LEFT || key == Canvas.KEY_NUM4)
         {
            // If selected index is 0
            if (selectedIndex == 0)
            {
               // Set selected key to its maximum
               selectedIndex = 5;
            }
            // Move left to the previous enabled button
            while (!actionEnabled[--selectedIndex]) 
            {
                // Wrap around at the first button
                if (selectedIndex == 0)
                {
                    // Set selected key to its maximum
                    selectedIndex = 5;
                    // Moving left from 0 wraps through 5 to 4 (Hit), so play navigation never
                    // lands on the menu key. The scan always stops, because buttons 0, 3 and 4 are
                    // enabled during play.
                    break;
                }
            }
            soundPlayer.playSound(5, 50, 1, 1);
         } 
         // If right or six
         else if (action == Canvas.RIGHT || key == Canvas.KEY_NUM6)
         {
            // If the selected button is the maximum allowable
            if (selectedIndex == 4)
            {
               // Set to the minimum allowable value
               selectedIndex = 0;
            }
            // Kung hindi naman, then just increment by 1
            else if (selectedIndex != 5)
            {
                while(true) if (actionEnabled[++selectedIndex]) break;
            }
            // Moving right from 4 wraps to 0. The scan from 0..3 ends at 3 or 4 at the latest,
            // since both are always enabled.
            soundPlayer.playSound(5, 50, 1, 1);
         }
         // If fire or five
         else if (action == Canvas.FIRE || key == Canvas.KEY_NUM5)
         {
            switch(selectedIndex)
            {
               // Quit button
               case 0: 
                  // Half the bet
                  bets[0] = bets[0]/2;
                  bets[1] = bets[1]/2;
                  // Go back to betting
                  state = 0;
                  // Clear the table
                  clearTable();
                  // Play button drop sound
                  soundPlayer.playSound(6, 50, 1, 1);
                  // Quitting forfeits half of each stake. With 50 staked, bets[0] becomes 25. Because
                  // state is already 0, clearTable returns the 25 and posts the next 10 bet, a net
                  // cash change of +15.
                  break;
               // Split button
               case 1:
                  // Switch on 2nd hand
                  splitRequested = true;
                  // Take the second bet from the cash
                  cash -= bets[0];
                  // Set second hand with bet value
                  bets[1] = bets[0];
                  // Draw background
                  repaintAll = true;
                  // Play button bet
                  soundPlayer.playSound(6, 50, 1, 1);
                  // Takes a second stake equal to the first. checkPair offers Split only when
                  // bets[0] <= cash, so cash stays at 0 or above. The cards themselves are split
                  // in paint.
                  break;
               // Double button
               case 2: 
           	      // Subtract the current bet to the cash
           	      cash -= bets[0];
           	      // Multiply the current bet by two
           	      bets[0] = bets[0] * 2;
                  // Draw background (possibly last bet)
                  repaintAll = true;
           	      // Deal a player card
           	      handTotals[activeHand] = dealPlayerCard();
           	      // If his total is lost
           	      if (handTotals[activeHand] > 21)
           	      {
           	         // Set player has lost result
           	         handResults[2] = 2;
           	         // Display result for 10 cycles
           	         phaseCounter = 10;
                     // Reset its bet
                     resetBet = true;
           	         // Switch to result phase
           	         state = 6;
           	      }
           	      // If player has not lost his bet yet
           	      else
           	      {
           	         // Invoke dealer card draw
           	         doubleFlag = true;
           	      }
           	      // Play double bet sound
           	      soundPlayer.playSound(6, 50, 1, 1);
           	      // The doubled stake comes out of cash: a 30 bet with 50 cash leaves cash 20 and
           	      // bet 60. On a bust, paint zeroes the stake through resetBet. Otherwise
           	      // doubleFlag starts the dealer once the extra card lands.
           	      break;
               // Stand button
               case 3: 
                  // If it stands on two aces (22)
                  if (lastCard[activeHand] == 1 && handTotals[activeHand] == 22)
                  {
                     // Reduce its total by 10 making 12 point only
                     playerHands[activeHand][0].value = 1;
                     // The opening deal adds two aces as 11 + 11 = 22. Standing on that pair turns
                     // the first ace into 1, giving 12.
                     handTotals[activeHand] -= 10;
                  }
                  // If split mode is on
                  if (splitMode && activeHand == 0)
                  {
                     // Switch to second hand
                     activeHand = 1;
                     // Prepare to display second hand
                     setCardFace(playerHands[1][1]);
                     // If second hand is still in its 1st card that is still BlackJack
                     if (handTotals[1] == 21 && lastCard[1] == 1)
                     {
                        // Player wins
                        handResults[1] = 5;
                        // Indicate that its 2nd hand settled
                        handSettled[1] = true;                              
                        // Delay drawing of second hand result return to normal play
                        phaseCounter = 5;
                        // State is 7 now
                        state = 7;
                        // Award the bet and 3/2 winnings for its second hand
                        cash += bets[1] + bets[1]/2;
                        // 2nd hand is inactive
                        handActive[1] = false;
                        // Invoke dealer card draw
                        redrawPending = true;
                     }
                  }
                  // If split is not on
                  else redrawPending = true;
                  // Play stand bet sound
                  soundPlayer.playSound(6, 50, 1, 1);
                  // In split mode, standing on hand 0 only moves play to hand 1 and turns its
                  // hidden card over. The dealer plays once hand 1 stands, or straight away if
                  // hand 1 is a blackjack.
                  break;
   	           // Hit button
               case 4: 
                  // Remove pair availability initially
                  if (!splitMode) 
                  {
                     // Outside split mode, the first hit withdraws the split offer for the rest of
                     // the round. splitLocked keeps checkPair from offering it again.
                     pairAvailable = false;
                     // Lock it now so no split pair decision
                     // gets revoked earlier
                     splitLocked = true;                     
                  }
                  // If positioning of the dealer's cards is not yet finished, or the hand already
                  // holds its fifth card
                  if (dealerHand[1].x < 56 || dealerHand[dealerLastCard].y < 21 || lastCard[activeHand] == 4) break; 
                  // Deal a new card for the active player's hand
                  handTotals[activeHand] = dealPlayerCard();
                  // If is composite total is more than 21 (busted)
                  if (handTotals[activeHand] > 21)
                  {
                     // Reset its bet
                     bets[activeHand] = 0;
                     // Hold bust message
                     phaseCounter = 10;
                     // Deactivate its hand
                     handActive[activeHand] = false;
                     // If the first hand busts
                     if (splitMode && activeHand == 0)
                     {
                        // Switch to result mode
                        state = 7;
                        // Delay drawing of result
                        phaseCounter = 20;
                        // Mark the 1st hand as busted
                        handResults[activeHand] = 2;
                        // Indicate that 1st hand has settled
                        handSettled[activeHand] = true;
                        // Prepare to display second hand
                        setCardFace(playerHands[1][1]);
                        // If second hand is still in its 1st card that is still BlackJack
                        if (handTotals[1] == 21 && lastCard[1] == 1)
                        {
                           // Player wins
                           handResults[1] = 5;
                           // Indicate that its 2nd hand settled
                           handSettled[1] = true;                              
                           // Delay drawing of second hand result return to normal play
                           phaseCounter = 20;
                           // State is 7 now
                           state = 7;
                           // 2nd hand is inactive
                           handActive[1] = false;
                           // Award the bet and 3/2 winnings for its second hand
                           cash += bets[1] + bets[1]/2;
                        }
                     }
                     // If the second hand busts
                     else if (splitMode && activeHand == 1)
                     {
                        // Mark the 2nd hand as busted
                        handResults[activeHand] = 2;
                        // Indicate that 2nd hand has settled
                        handSettled[activeHand] = true;
                        // Switch to hand result state
                        state = 7;
                     }
                     else
                     {
                        // If the first hand busts (means its no split mode)
                        // or that he has drawn his 5th card
                        state = 6;
                        // Signal first hand loss
                        handResults[2] = 2;
                     }
                     // Play hit card sound
                     soundPlayer.playSound(6, 50, 1, 1);                     
                     // Every bust zeroes that hand's stake. A bust on hand 0 of a split shows for
                     // a while, after which the timer moves play to hand 1. A bust on hand 1 lets
                     // the timer either run the dealer for hand 0 or clear the table. A bust
                     // without a split ends the round as a loss.
                     break;
                  }
                  // If it has dealt a card and reached its 5th card 
                  else if (lastCard[0] == 4 && splitMode)
                  {
                     // Turn on second hand 
                     activeHand = 1;
                     // Prepare to display second hand
                     setCardFace(playerHands[1][1]);
                     // If second hand is still in its 1st card that is still BlackJack
                     if (handTotals[activeHand] == 21 && lastCard[activeHand] == 1)
                     {
                        // Player wins
                        handResults[activeHand] = 5;
                        // Indicate that its 2nd hand settled
                        handSettled[activeHand] = true;                              
                        // Delay drawing of second hand result return to normal play
                        phaseCounter = 5;
                        // State is 7 now
                        state = 7;
                        // 2nd hand is inactive
                        handActive[activeHand] = false;
                        // Award the bet and 3/2 winnings for its second hand
                        cash += bets[1] + bets[1]/2;
                     }                     
                  }
                  // If it has dealt a card and reached its 5th card and
                  // he has reached his fifth card before busting and
                  // the split is turned off
                  else if (lastCard[0] == 4 && !splitMode)
                  {
                     // Turn efefct on
                     roundEnding = true;
                  }
                  // Play hit card sound
                  soundPlayer.playSound(6, 50, 1, 1);
                  // lastCard[0] == 4 means hand 0 now holds five cards. In split mode play
                  // passes to hand 1. Otherwise roundEnding makes the dealer play once this card
                  // lands.
                  break;
            }
            // Play result sound
            resultSoundPending = true;
         }
      }
      // Immediately repaint the canvas if needed
      this.repaint();
      // Forces paint to run now, so the logic it carries happens before the next key is handled.
      this.serviceRepaints();
   }

   /**
    * Deals one card to the active hand. The slot index is pre-incremented, so slots 0 and 1 belong
    * to the opening deal. If the total goes over 21, aces counted as 11 are lowered to 1 one at a
    * time until it fits: A + 6 + 9 = 26 becomes 16. The card starts on frame 13, which setCardFace
    * replaces with a face frame 0..12. When hand 1 reaches its fifth card in split mode, the
    * dealer is triggered as well.
    */
   public final int dealPlayerCard()
   {
      // Increment the card count initially
      lastCard[activeHand]++;
      // Bring the card in front of the display by increasing z by 1
      // and create the card on the first available array element
      playerHands[activeHand][lastCard[activeHand]] = new CardSprite(0, 0, 11, 10, MainMidlet.width, MainMidlet.height, 14, ++playerCardSerial, 2);
      // Get the drawn card frame
      playerHands[activeHand][lastCard[activeHand]].frameIndex = drawDeckCard();
      // Get its frame, use this frame as a default total value for the card
      playerHands[activeHand][lastCard[activeHand]].value = cardValue(playerHands[activeHand][lastCard[activeHand]].frameIndex);
      // Determine total
      handTotals[activeHand] = addTotals(handTotals[activeHand],playerHands[activeHand][lastCard[activeHand]].value);
      // If is more than 21, count aces as 1
      if (handTotals[activeHand] > 21)
      {
         for (int i = 0; i <= lastCard[activeHand]; i++)
      	 {
      	    if (handTotals[activeHand] <= 21) break;
      	    else if (playerHands[activeHand][i].value == 11) 
      	    {
      	       playerHands[activeHand][i].value = 1;
      	       handTotals[activeHand] -= 10;
      	    }
      	 }
      }
      // Set its frame
      playerHands[activeHand][lastCard[activeHand]].frame = 13;
      // Add the card to the table
      gameTable.insertSorted(playerHands[activeHand][lastCard[activeHand]]);
      // If player has dealt its 5th card but yet to open the dealer card
      if (lastCard[1] == 4 && splitMode) redrawPending = true; 
      // Its composite total value
      return handTotals[activeHand];
   }

   /**
    * Deals one dealer card. paint calls it only while dealerTotal is under 16 and dealerLastCard
    * is under 4 (at most five cards, indices 0..4), or once to resolve an opening 22. After each
    * card lands, redrawPending asks for the next decision, so the dealer takes one card per
    * landing and stands on 16 or more.
    */
   public final int dealDealerCard()
   {
      // Dealer draw one card each time
      dealerHand[++dealerLastCard] = new CardSprite(0, 0, 11, 4, MainMidlet.width, MainMidlet.height, 14, ++dealerCardSerial, 2);
      // Get the drawn card front image frame
      dealerHand[dealerLastCard].frameIndex = drawDeckCard();
      // Get its frame, use this frame as a default total value for the card
      dealerHand[dealerLastCard].value = cardValue(dealerHand[dealerLastCard].frameIndex);
      // Add last dealt value to dealer's current total
      dealerTotal = addTotals(dealerTotal,dealerHand[dealerLastCard].value);
      // If is more than 21
      if (dealerTotal > 21)
      {
         for (int i = 0; i <= dealerLastCard; i++)
      	 {
      	    if (dealerTotal <= 21) break;
      	    else if (dealerHand[i].value == 11) 
      	    {
      	       dealerHand[i].value = 1;
      	       dealerTotal -= 10;
      	    }
      	 }
      }
      dealerHand[dealerLastCard].frame = 13;
      // Its composite total value
      return dealerTotal;
   }
   
   // Set card images frames according to their
   // total draw cards index

   public final void setCardFace(CardSprite card)
   {
      // If index shows that it is a spade
      if (card.frameIndex <= 12) 
      {
   	     // frameIndex 0..51 is grouped 13 per suit image, and frame = index % 13. Index 27, for
   	     // example, uses loveImage, frame 1.
   	     card.setImage(CardSprite.spadeImage);
         card.frame = card.frameIndex;               
      }
      // If its diamond
      else if (card.frameIndex <= 25) 
      {
         card.setImage(CardSprite.diamondImage);
         card.frame = card.frameIndex % 13;                  
      }
      // If love
      else if (card.frameIndex <= 38) 
      {
         card.setImage(CardSprite.loveImage);
         card.frame = card.frameIndex % 13;                  
      }
      // If plum
      else 
      {
         card.setImage(CardSprite.plumImage);
         card.frame = card.frameIndex % 13;                  
      }    
   }
   
   /**
    * A pair means equal rank (frameIndex % 13), so a ten and a king do not qualify even though
    * both count 10. pairAvailable is raised only here. It drops back to false through the check
    * below, the first hit or clearTable, and the cursor leaves Split when the offer is withdrawn.
    */
   public final void checkPair()
   {
      // This test never holds, so the ranks are compared below
      if (playerHands[0][0].value < 10 && playerHands[0][0].value == 11)
      {
         if (playerHands[0][1].value == playerHands[0][0].value)
         {
            pairAvailable = true;
         }
      }
      else
      {
          // If both cards have the same rank
          if (playerHands[0][0].frameIndex % 13 == playerHands[0][1].frameIndex % 13)
          {
             pairAvailable = true;
          }
      }
      // If pair fine but current bet is unavailable
      if (splitMode || bets[0] > cash || splitLocked)
      {
         // Turn pair availability
         pairAvailable = false;
         // If on split key, then select to hit key
         if (selectedIndex == 1) selectedIndex = 4;
      }
   }
   
   /**
    * Settles the round against the dealer. Only hands still active are settled: a blackjack hand
    * was paid when it was dealt. A two-card 21 takes their stakes. A bust pays each such stake
    * again as winnings, so stakes of 20 and 20 add 40 here and 40 more when clearTable refunds
    * them. Otherwise each still-active hand is compared on totals alone. Split results go to
    * handResults[i] with state 7, and a single hand's result to handResults[2] with state 6.
    */
   public final void settleDealer()
   {
      // If dealer has BlackJack and has not drawn yet
      if (dealerTotal == 21 && dealerLastCard == 1)
      {
         // Dealer has BlackJack
         handResults[2] = 5;
         // Hold the result
         phaseCounter = 20;
         // the bets of the hands still in play are reset when dealer has BlackJack
         if (handActive[0]) bets[0] = 0;
         if (handActive[1]) bets[1] = 0;
         // Switch to result state
         state = 6;
      }
      // If dealer has busted
      else if (dealerTotal > 21)
      {
         handResults[2] = 3;
         // Hold the result
         phaseCounter = 20;
         // Rewared the player's bets of the hands still in play
         if (handActive[0]) cash += bets[0];
         if (handActive[1]) cash += bets[1];
         // Switch to result state
         state = 6;
      }
      else
      {
         // Loop over played hands and settle its bottom line
         for (int i = 0; i <= 1; i++)
         {
             // If hand is still active
             if (handActive[i])
             {
                 int result;
                 // If player wins
                 if (dealerTotal < handTotals[i])
                 {
             	    // Hold the result
                    phaseCounter = 20;
             	    // Add bet to player's total bet
             	    cash += bets[i];
             	    // Set result word to player wins
                    result = 0;
                 }
                 // If dealer wins
                 else if (dealerTotal > handTotals[i])
                 {
                    // Account result
                    result = 1;
             	    // Hold the result
                    phaseCounter = 20;
                    // And reset the bet
                    bets[i] = 0;
                 }
                 // If draw
                 else 
                 {
                    // Hold the result
                    phaseCounter = 20;
                    // Set result word to draw
                    result = 4;                        
                 }
                 // If player has split
                 if (splitMode)
                 {
                     // Switch to result state
                     state = 7; 
                     // Indicate that its hand has settled
                     handSettled[i] = true;                                
                     // Assign its result to its hand
                     handResults[i] = result;
                 }
                 else
                 {
                     // Switch to result state
                     state = 6;
                     // Assign its result to its hand
                     handResults[2] = result;
                 }                                
             }
         }
      }            
   }
   // Start the game
   
   public final void resetGame()
   {
      // Initialize all image resources                 
      try
      {
         // Initialize upper background image (create the images for the first time)          
      	 MainMidlet.upperPart = Image.createImage("/UpperPart.png");
      }
      catch(Exception e){};
      // A missing image leaves the field null, and paint skips drawing it.
      try
      {
      	 // Initialize lower background image (create the images for the first time)          
         MainMidlet.lowerPart = Image.createImage("/LowerPart.png");
      }
      catch(Exception e){};                   
      try
      {
      	 // Create card image indexes
      	 CardSprite.loadImages();
      }
      catch(IOException e){}
      // Set the cursor position
      menuIndex = 0;
      // Reset continue cursor position
      IntroCanvas.cursor = 0;
      // If the game is not being continued
      if (!IntroCanvas.continuing) 
      {
         // reset cash value to 110
         cash = 110;
         // Reset bet value to 0
         bets[0] = 0;
         // Get benchmark
         highScore = MainMidlet.highScoreStore.highScore;
      }              
      // Clear the continue flag
      IntroCanvas.continuing = false;
      // Reduce cash to bet per game
      cash -= 10;
      // Set the bet amount on the upper track
      bets[0] = 10;
      // On a new game cash starts at 110, and the opening 10 bet leaves 100. A continued game
      // keeps its cash but still posts a fresh 10. clearTable at the end sees state 0 and reposts
      // the same 10, leaving cash unchanged.
      bets[1] = 0;
      // Create a new array of cards
      playerHands = new CardSprite[2][6];
      // Six slots per hand. Five cards use indices 0..4.
      dealerHand = new CardSprite[6];
      // Display game table
      phaseCounter = 51;
      // Reset card game deck
      deckSize = 0;
      // Switch to game phase
      state = 0;
      // Prevent erratic play
      hasSplit = false;
      // Reset the clipping area
      MainMidlet.buffer.setClip(0, 0,MainMidlet.width, MainMidlet.height);
      // Assume that gameover has no value on this initialization
      gameOver = false;
      // Reset card serial number
      playerCardSerial = 0;
      // Run clearing table
      clearTable();
   }   
      
   // Clear the table
   
   public final void clearTable()
   {
      // Remove all dealer cards
      for (int i = 0; i <= dealerLastCard; i++)
      {                     
     	  dealerHand[i] = null;
      }       
      // Must run before lastCard and splitMode are reset below, because both bound which slots
      // get cleared. Hand 1 is cleared only in split mode.
      for (int i = 0; i <= 1; i++)
      {
          for (int j = 0; j <= lastCard[i]; j++)
          {
              playerHands[i][j] = null;
          }
          if (!splitMode) break;
      }
      // Remove all cards
      gameTable = null;
      // Clear current table coordinates
      gameTable = new PrunableSpriteList(new Position(MainMidlet.width, MainMidlet.height));
      // Refresh all needed variables
      lastCard[0]= 1;
      lastCard[1]= 0;
      
      handActive[0]= true;
      handActive[1]= false;
      dealerLastCard = 1;
      handTotals[activeHand]= 0;
      dealerTotal= 0;
      splitMode = false;
      splitRequested = false;
      pairAvailable = false;
      canDouble = false;
      doubleFlag = false;
      roundEnding = false;
      handResults[0] = -1;
      handResults[1] = -1;
      handResults[2] = -1;
      playerCardSerial = 0;
      dealerCardSerial = 0;
      selectedIndex = 5;
      activeHand = 0;
      handSettled[0] = false;
      handSettled[1] = false;
      // repaint me smoothly
      repaintAll = true;
      splitLocked = false;   
      hasSplit = false;
      // Reset the clipping area
      MainMidlet.buffer.setClip(0, 0,MainMidlet.width, MainMidlet.height);
      // Make sure the whole screen is indeed white
      MainMidlet.buffer.setColor(0xff,0xff,0xff);
      // Fill a rect that has a width like this
      MainMidlet.buffer.fillRect(0,0,MainMidlet.width,MainMidlet.height);
      // Reset random deck
      for (int i = 0; i <= deckSize; i++) deck[i] = -1;
      // A hand's stake stays in bets until this point. Losses set it to 0, while wins, dealer
      // busts and draws leave it. The refund below is therefore where every surviving stake
      // returns to cash.
      if (cash + bets[0] + bets[1] > highScore)
      {
         // Set player's high score
         highScore = cash + bets[0] + bets[1];
      }
      // Reset random deck
      deckSize = 0;
      // If player has no money left
      if (cash + bets[0] + bets[1] == 0)
      {              
         // Switch to game over
         gameOver = true;
         // Assign game over sound protocol
         gameOverSoundPending = true;
         // Hold the game over message
         phaseCounter = 15;
         // Deactivate play
         state = -1;
         // Save current score
         MainMidlet.highScoreStore.saveScore(0,highScore);
      }
      else if (state == 5)
      {
         // state 5 is the exit path: both stakes go back to cash and no new bet is posted.
         cash += bets[0] + bets[1];
         bets[0] = 0;
         bets[1] = 0;
      }
      else
      {
         // Posts the next round's bet from everything on hand. A total of 55 leaves bet 10 and
         // cash 45. A total of 7 goes all in: bet 7, cash 0.
         if (cash + bets[0] + bets[1] >= 10) 
         {
            cash += (bets[0] + bets[1]) - 10;
            // Assign initial bet value
            bets[0] = 10;
            bets[1] = 0;
         }
         else 
         {
            bets[0] = cash + bets[0] + bets[1];
            cash = 0;
         }
         
         // Go back to game
         state = 0;
      }
      // Run clear garbage
      System.gc();
   }
   
   // Deal initial cards
   
   public final void dealInitial()
   {
      // Create cards 
      playerHands[activeHand][0] = new CardSprite(0, 0, 11, 10, MainMidlet.width, MainMidlet.height, 14, ++playerCardSerial, 2);
      playerHands[activeHand][0].frame = 13;
      // Reset position to prepare for in-game special visual effect
      playerHands[activeHand][0].setPosition(0,0);
      // Add the card to table
      gameTable.insertSorted(playerHands[activeHand][0]);
      // Do the same to player's 2nd card
      playerHands[activeHand][1] = new CardSprite(0, 0, 11, 10, MainMidlet.width, MainMidlet.height, 14, ++playerCardSerial, 2);
      playerHands[activeHand][1].frame = 13;
      // Player card 1 is created here but not added to the table. It goes in only when dealer card
      // 0 lands in paint, and dealer card 1 goes in when player card 1 lands. The four opening
      // cards therefore arrive in alternating order: player, dealer, player, dealer.
      playerHands[activeHand][1].setPosition(0,0);
      // Same apply for dealers's 2 cards
      dealerHand[0] = new CardSprite(0, 0, 11, 4, MainMidlet.width, MainMidlet.height, 14, ++dealerCardSerial, 2);
      dealerHand[0].frame = 13;         
      dealerHand[1] = new CardSprite(0, 0, 11, 4, MainMidlet.width, MainMidlet.height, 14, ++dealerCardSerial, 2);
      dealerHand[1].frame = 13;
      // Get a random number from the deck 0 to 51
      // and assign it to the card frames
      // Set dealer first card
      dealerHand[0].frameIndex = drawDeckCard();
      // Set dealer second card
      dealerHand[1].frameIndex = drawDeckCard();
      // Set player 1st card
      playerHands[activeHand][0].frameIndex = drawDeckCard();
      // Be 2nd card
      playerHands[activeHand][1].frameIndex = drawDeckCard();
      
      // Totals here are plain sums with no ace reduction, so an opening pair of aces counts as 22.
      // Stand, the split pass, dealPlayerCard and the dealer's forced draw on 22 each bring it
      // back down later.
      playerHands[activeHand][0].value = cardValue(playerHands[activeHand][0].frameIndex);                  
      playerHands[activeHand][1].value = cardValue(playerHands[activeHand][1].frameIndex);                  
      dealerHand[0].value = cardValue(dealerHand[0].frameIndex);
      dealerHand[1].value = cardValue(dealerHand[1].frameIndex);
      // Determine total value of player's card
      handTotals[activeHand] = addTotals(playerHands[activeHand][0].value,playerHands[activeHand][1].value);  
      // Determine total value of dealer's card
      dealerTotal = addTotals(dealerHand[0].value,dealerHand[1].value);                  
      // Create in-game timer only once
      if(gameTimer == null)
      {
      	// Create a new in-game timer
      	gameTimer = new Timer();
      	// Create in-game timer only once
      	gameTimer.schedule(new TimerTask() 
      	{
      	   // Runs on the Timer thread every timerPeriod ms for as long as the canvas exists,
      	   // including while paused.
      	   public final void run() 
         	{
         		// Add its value by 1
         		phaseCounter++;
         		// If phase counter yields a value of 50
         		if (phaseCounter == 50)
         		{                             
         			// Countdowns work by setting phaseCounter below 50 and letting ticks bring it
         			// up. The action fires once, on the tick that reaches exactly 50.
         			if (state == 6)
         			{
         				// Clear the table
         				clearTable();
         			}
         			else if (state == 7 && activeHand == 0)
         			{
         			   // Hand 0's result has been shown, so play resumes on hand 1.
         			   state = 1;
         			   activeHand = 1;
         			   
                  }
         			else if (state == 7 && activeHand == 1)
         			{
         			   // Hand 1 has busted or hit a blackjack while hand 0 stood unresolved (-1),
         			   // so the dealer still has to play against hand 0. Otherwise both hands are
         			   // settled and the table is cleared.
         			   if ((handResults[1] == 2 || handResults[1] == 5) && handResults[0] == -1)
         			   {
                        redrawPending = true;
         			   } 
         			   else clearTable();
         			}
         			else if (gameOver)
         			{
             			// Set to null to free resources
             			CardSprite.spadeImage = null;
             			// Game over: the card images are released and control goes back to the
             			// intro canvas.
             			CardSprite.diamondImage = null;
             			CardSprite.loveImage = null;
             			CardSprite.plumImage = null;
             			// Reload the intro canvas resources
             			midlet.introCanvas.loadResources();
             			// Switch to the intro canvas
             			midlet.display.setCurrent(midlet.introCanvas);
             			midlet.introCanvas.serviceRepaints();
                    }
         		}
                // Keeps the counter from growing without bound while holding it above 50. The
                // pause key stays usable, and the ==50 action does not fire again.
                if (phaseCounter > 10000) phaseCounter = 100;
         		// Moves the cards, then redraws, which also drives the card-landing logic in
         		// paint.
         		gameTable.removeDone();
                repaint();
                serviceRepaints();                                                  
       		}
      	}, 0, timerPeriod);
       }
    }
   
   // Draw a card based on the random indexes
   // of each card in the deck
   
   public final int drawDeckCard()
   {
      // nextInt() % 52 lies in -51..51, so abs gives 0..51. The pre-increment leaves deck[0]
      // unused as a draw. deck has 15 slots, so a round can draw at most 14 cards before
      // clearTable resets deckSize.
      deck[++deckSize] = Math.abs(random.nextInt()%52);
      for (int i = 0; i < deckSize; i++)
      {
         if (deck[deckSize] == deck[i] && deckSize != i) 
         {
         	deck[deckSize] = Math.abs(random.nextInt()%52);
         	// A duplicate of a card already drawn this round is replaced and the scan restarts.
         	// After the loop's i++, the next check is at index 1.
         	i = 0;
         }                  
      }
      return deck[deckSize];
   }
   
   // This method is for getting that card's value
   
   public final int cardValue(int index)
   {
      // index % 13 + 1 gives a rank of 1..13. Index 22 → rank 10 → value 10. Index 39 → rank 1 →
      // ace, counted 11.
      int initialValue = index % 13 + 1;
      // If its an Ace
      if (initialValue == 1) return 11;
      else if (initialValue == 10 || initialValue == 11
      							  || initialValue == 12
      							  || initialValue == 13) return 10;
      // Kung hindi naman, than its actual value
      else
      {
          return initialValue;
      }
   }
   
   // This is for adding card values
   // Basically its simple
   
   public final int addTotals(int total, int newCard)
   {
      // A plain sum with no ace handling. Callers lower aces themselves.
      return total + newCard;
   }
   
   /**
    * If the Nokia Sound class or the player class loaded reflectively cannot be found or created,
    * any exception falls back to a plain SoundPlayer.
    */
   private static SoundPlayer createSound()
   {
       SoundPlayer p;

       try {
           Class.forName("com.nokia.mid.sound.Sound");

           p = (SoundPlayer) Class.forName("i").newInstance();
       } catch (Exception e) {
           p = new SoundPlayer();
       }

       return p;
   }

}
