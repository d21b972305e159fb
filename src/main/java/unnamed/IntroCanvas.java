/*
 * Runs the game's front end on one full-screen canvas: a loading screen, the cover, a scrolling
 * menu, two help pages and a thanks screen, chosen by the screen field. run loads the cover art,
 * builds the table canvas and the score store, then moves to the cover. keyPressed changes the
 * screen, the cursor and the confirm box, then repaints. paint draws the current state into the
 * midlet's shared off-screen buffer and copies it to the display. Starting or continuing a game
 * frees the menu images, resets the table canvas and makes it current.
 */
package unnamed;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class IntroCanvas extends FullCanvas implements Runnable {

    public static MainMidlet midlet;  
    public Thread thread;
    /**
     * 0 is loading, 1 the cover, 2 the menu, 3 instructions and 4 thanks; paint and keyPressed
     * both branch on it.
     */
    public int screen;
    
    /**
     * 1 selects the four-item menu and 2 the five-item menu with Continue. paint sets it from
     * isNewGame on each menu paint, and keyPressed uses it to map the cursor to an action.
     */
    public int menuMode = 0;

    public String[] mainMenuItems;
    public String[] continueMenuItems;
    /**
     * cursor indexes whichever menu array menuMode picks; helpPage is 1 or 2 on the instructions
     * screen.
     */
    public static int cursor,helpPage;
    /**
     * Scratch index for the items drawn above and below the cursor in paint.
     */
    public int neighborIndex;
    public String[] confirmLines;
    public String[] helpLines;
    /**
     * confirmVisible lays the new-game question over the current screen and takes all keys.
     * continuing is set true when a saved game is resumed, and false when a new game is confirmed
     * from the continue menu.
     */
    public static boolean confirmVisible,continuing = false;
    /**
     * 0 selects yes and 1 selects no; these are confirmLines indexes 2 and 3 minus two.
     */
    public static int confirmChoice;
    public int helpLineCount;
    public ExitTask thanksTask;

    public IntroCanvas(MainMidlet midlet) {
    	IntroCanvas.midlet = midlet;

        // Order matters: keyPressed maps cursor 0 to 3 to new game, sound, instructions and exit,
        // and the sound toggle rewrites index 1.
        mainMenuItems = new String[4];
        mainMenuItems[0] = "New Game";
        mainMenuItems[1] = "Sound Off";
        mainMenuItems[2] = "Instructions";
        mainMenuItems[3] = "Exit";

        // The same items shifted down by one behind Continue, so here the sound toggle rewrites
        // index 2.
        continueMenuItems = new String[5];
        continueMenuItems[0] = "Continue";
        continueMenuItems[1] = "New Game";
        continueMenuItems[2] = "Sound Off";
        continueMenuItems[3] = "Instructions";
        continueMenuItems[4] = "Exit";

        // Entries 0 and 1 form the question; entries 2 and 3 are the two choices highlighted
        // through confirmChoice.
        confirmLines = new String[4];
        confirmLines[0] = "Do you really want";
        confirmLines[1] = "to start a new game";
        confirmLines[2] = "yes";
        confirmLines[3] = "no";
    }

    public final void loadResources()
    {
        midlet.showScreen(false, 1, 2);
        // Dropping the two cached images first lets their memory be collected before the cover and
        // arrow are decoded.
        MainMidlet.cachedImageA = null;
        MainMidlet.cachedImageB = null;
        
        try {
            MainMidlet.coverImage = Image.createImage("/Cover.png");
            MainMidlet.arrowImage = Image.createImage("/Arrow.png");
            System.gc();
        } catch (Exception _ex) {  }
        
        try {
            // Plays sound 0 at gain 50 with a loop count of 1. Level 1 is the only level
            // SoundPlayer.playSound acts on, and any failure is ignored.
            BlackjackCanvas.soundPlayer.playSound(0, 50, 1, 1);
        } catch (Exception _ex) {  }
    }

    public final void paint(Graphics g) {
    	// Everything is drawn into the midlet's off-screen graphics and copied to g only at the
    	// end. Resetting the clip first undoes the small clips left behind by the arrow drawing.
    	MainMidlet.screenGraphics.setClip(0, 0, MainMidlet.screenWidth, MainMidlet.screenHeight);

        if (screen == 0) {
        	MainMidlet.screenGraphics.setColor(255, 255, 255);
        	MainMidlet.screenGraphics.fillRect(0, 0, getWidth(), getHeight());

            if (midlet.splashImage != null) {
            	// The BOTTOM anchor at half the screen height plus half the image height centres
            	// the splash vertically. For a 40-pixel image on a 208-pixel screen, the bottom
            	// lands at 124.
            	MainMidlet.screenGraphics.drawImage(midlet.splashImage, MainMidlet.screenWidth / 2, MainMidlet.screenHeight / 2 + midlet.splashImage.getHeight() / 2, Graphics.HCENTER | Graphics.BOTTOM);
            }
            
            TextRenderer.drawText(MainMidlet.screenGraphics, "Loading ...", MainMidlet.screenWidth - 3, MainMidlet.screenHeight - 10, 1, 2);

        } else if (screen == 1) {
            if (MainMidlet.coverImage != null) {
            	MainMidlet.screenGraphics.drawImage(MainMidlet.coverImage, MainMidlet.screenWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);
            }
            
            // Blinks the prompt, visible for six ticks in every twelve: ticks 0 to 5 draw it and
            // ticks 6 to 11 hide it.
            if (MainMidlet.tick % 12 < 6) {
                TextRenderer.drawText(MainMidlet.screenGraphics, "Press Any", MainMidlet.screenWidth / 2, MainMidlet.screenHeight - 37, 3, 1);
                TextRenderer.drawText(MainMidlet.screenGraphics, "Key", MainMidlet.screenWidth / 2, MainMidlet.screenHeight - 24, 3, 1);
            }
            
        } else if (screen == 2) {
            if (MainMidlet.coverImage != null) {
            	MainMidlet.screenGraphics.drawImage(MainMidlet.coverImage, MainMidlet.screenWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);
            }
            
            // Checked on every paint, so a save made during play switches the menu to the Continue
            // layout the next time it shows.
            if (MainMidlet.highScoreStore.isNewGame()) {
                menuMode = 1;
            } else {
                menuMode = 2;
            }
            
            MainMidlet.screenGraphics.setColor(255,255,255);
            
            if (menuMode == 1) {
                // The selected item sits in the middle, with its neighbours 8 pixels above and 12
                // pixels below; the middle item passes 3 where the neighbours pass 2.
                TextRenderer.drawText(MainMidlet.screenGraphics, mainMenuItems[cursor], MainMidlet.screenWidth / 2 - 1, MainMidlet.screenHeight - 43, 3, 1);
                
                // Neighbours wrap around. With cursor 0 the item above is the last entry, Exit;
                // with cursor 3 the item below is New Game.
                neighborIndex = cursor - 1;
                if (cursor == 0) {
                    neighborIndex = mainMenuItems.length - 1;
                }
                TextRenderer.drawText(MainMidlet.screenGraphics, mainMenuItems[neighborIndex], MainMidlet.screenWidth / 2 - 1, MainMidlet.screenHeight - 51, 2, 1);
                
                neighborIndex = cursor + 1;
                if (cursor == mainMenuItems.length - 1) {
                    neighborIndex = 0;
                }
                TextRenderer.drawText(MainMidlet.screenGraphics, mainMenuItems[neighborIndex], MainMidlet.screenWidth / 2 - 1, MainMidlet.screenHeight - 31, 2, 1);
            } else if (menuMode == 2) {
                // Same layout for the five-item list; here cursor 4 wraps its lower neighbour
                // round to Continue.
                TextRenderer.drawText(MainMidlet.screenGraphics, continueMenuItems[cursor], MainMidlet.screenWidth / 2 - 1, MainMidlet.screenHeight - 43, 3, 1);
                
                neighborIndex = cursor - 1;
                if (cursor == 0) {
                    neighborIndex = continueMenuItems.length - 1;
                }
                TextRenderer.drawText(MainMidlet.screenGraphics, continueMenuItems[neighborIndex], MainMidlet.screenWidth / 2 - 1, MainMidlet.screenHeight - 51, 2, 1);
                
                neighborIndex = cursor + 1;
                if (cursor == continueMenuItems.length - 1) {
                    neighborIndex = 0;
                }
                TextRenderer.drawText(MainMidlet.screenGraphics, continueMenuItems[neighborIndex], MainMidlet.screenWidth / 2 - 1, MainMidlet.screenHeight - 31, 2, 1);
            }
            
            // Cycles 0, 1, 2 with the tick, lifting both arrows by up to two pixels so they bob.
            int offset = MainMidlet.tick % 3;
            
            // Arrow above the menu
            MainMidlet.screenGraphics.setClip(MainMidlet.screenWidth / 2 - 7, MainMidlet.screenHeight - 66 - offset, 14, 14);
            // The 14x14 clip shows only the left frame of the arrow image.
            if (MainMidlet.arrowImage != null) MainMidlet.screenGraphics.drawImage(MainMidlet.arrowImage, MainMidlet.screenWidth / 2 - 7, MainMidlet.screenHeight - 66 - offset, Graphics.LEFT | Graphics.TOP);
            
            // Arrow below the menu, second frame of the image
            MainMidlet.screenGraphics.setClip(MainMidlet.screenWidth / 2 - 7, MainMidlet.screenHeight - 20 - offset, 14, 14);
            // The extra -14 in x lines that frame up with the clip box at screenWidth / 2 - 7.
            if (MainMidlet.arrowImage != null) MainMidlet.screenGraphics.drawImage(MainMidlet.arrowImage, MainMidlet.screenWidth / 2 - 7 - 14, MainMidlet.screenHeight - 20 - offset, Graphics.LEFT | Graphics.TOP);
            
        } else if (screen == 3) {
        	MainMidlet.screenGraphics.setColor(255, 255, 255);
        	MainMidlet.screenGraphics.fillRect(0, 0, getWidth(), getHeight());

            if (MainMidlet.thankYouImage != null) {
            	MainMidlet.screenGraphics.drawImage(MainMidlet.thankYouImage, MainMidlet.screenWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);
            }

            // Only page 1 shows Next, because key code -7 leads from page 1 to page 2 and no
            // further.
            if (helpPage == 1) {
                setHelpText(1);
                TextRenderer.drawText(MainMidlet.screenGraphics, "Next", MainMidlet.screenWidth - 3, MainMidlet.screenHeight - 10, 2, 2);
            } else {
                setHelpText(2);
            }
            
            // The heading is entry 0, drawn at y 10. Body entries start at y 35 and step 9 pixels,
            // so entry 3 lands at 53.
            helpLineCount = helpLines.length;
            for (int i = 0; i < helpLineCount; i++) {
                if (i == 0) {
                    TextRenderer.drawText(MainMidlet.screenGraphics, helpLines[i], MainMidlet.screenWidth / 2, 10, 3, 1);
                } else {
                    TextRenderer.drawText(MainMidlet.screenGraphics, helpLines[i], MainMidlet.screenWidth / 2, 35 + (i - 1) * 9, 2, 1);
                }
            }
            
            TextRenderer.drawText(MainMidlet.screenGraphics, "BACK", 3, MainMidlet.screenHeight - 10, 2, 0);

        } else if (screen == 4) {
            // Screen 4 is drawn entirely by showThanks, which also starts the exit thread.
            showThanks();
        }

        if (confirmVisible) {
        	// The box fills a 47-pixel band starting 58 pixels above the bottom, and it is drawn
        	// over whichever screen is active.
        	MainMidlet.screenGraphics.setClip(0, MainMidlet.screenHeight - 58, MainMidlet.screenWidth, 47);
        	MainMidlet.screenGraphics.setColor(255, 255, 255);
        	MainMidlet.screenGraphics.fillRect(0, MainMidlet.screenHeight - 58, MainMidlet.screenWidth, 47);
            
            for (int i = 0; i <= 3; i++) {
                // confirmChoice 0 highlights entry 2 (yes) and 1 highlights entry 3 (no). The two
                // question entries never match, because i - 2 is negative for them.
                if (confirmChoice == i - 2) {
                    TextRenderer.drawText(MainMidlet.screenGraphics, confirmLines[i], MainMidlet.screenWidth / 2, MainMidlet.screenHeight - 55 + i * 11, 3, 1);
                } else {
                    TextRenderer.drawText(MainMidlet.screenGraphics, confirmLines[i], MainMidlet.screenWidth / 2, MainMidlet.screenHeight - 55 + i * 11, 2, 1);
                }
            }
        }
        
        MainMidlet.screenGraphics.setClip(0, 0, MainMidlet.screenWidth, MainMidlet.screenHeight);
        MainMidlet.screenGraphics.setColor(0, 0, 0);
        // Screen border
        MainMidlet.screenGraphics.drawRect(0, 0, MainMidlet.screenWidth - 1, MainMidlet.screenHeight - 1);
        // Only here does the buffer reach the display; anchor 0 places it top-left.
        g.drawImage(MainMidlet.bufferImage, 0, 0, 0);
    }

    public final void keyPressed(int keyCode) {
        int keyAction = getGameAction(keyCode);
        
        // While the box is up, every key goes to it and the screen underneath gets no input.
        if (confirmVisible) {
            if (keyAction == UP || keyCode == KEY_NUM2 || keyAction == DOWN || keyCode == KEY_NUM8) {
                // Up and down both flip the selection, because there are only two choices.
                confirmChoice = (confirmChoice == 0) ? 1 : 0;
            } else if (keyAction == FIRE || keyCode == KEY_NUM5) {
                // Yes starts a fresh game and clears continuing. Either answer then closes the
                // box.
                if (confirmChoice == 0) {
                    midlet.showScreen(true, 1, 2);
                    continuing = false;
                    clearImages();
                    MainMidlet.screenGraphics.setClip(0, 0, MainMidlet.screenWidth, MainMidlet.screenHeight);
                    midlet.blackjackCanvas.resetGame();
                    midlet.blackjackCanvas.repaint();
                    midlet.blackjackCanvas.serviceRepaints();
                    midlet.display.setCurrent(midlet.blackjackCanvas);
                }
                confirmVisible = false;
            }
            
        } else {
            // Any key leaves the cover, puts the cursor on the top item and releases the splash
            // image.
            if (this.screen == 1) {
                this.screen = 2;
                cursor = 0;
                midlet.splashImage = null;
                
            } else if (this.screen == 2) {
                if (keyAction == UP || keyCode == KEY_NUM2) {
                    --cursor;
                    if (cursor < 0) {
                        // Moving up from the first item wraps to the last item of whichever menu
                        // is showing; moving down from the last wraps to 0.
                        cursor = (menuMode == 1) ? mainMenuItems.length - 1 : continueMenuItems.length - 1;
                    }
                } else if (keyAction == DOWN || keyCode == KEY_NUM8) {
                    ++cursor;
                    if (cursor > ((menuMode == 1) ? mainMenuItems.length - 1 : continueMenuItems.length - 1)) {
                        cursor = 0;
                    }
                } else if (keyAction == FIRE || keyCode == KEY_NUM5 || keyCode == -6) {
                	// Continue game
                	if ((menuMode == 2 && cursor == 0)) {
                		// Copies the saved cash and best total into the table canvas statics
                		// before resetGame runs, and marks the game as continued.
                		midlet.showScreen(true, 1, 2);
                        BlackjackCanvas.cash = MainMidlet.highScoreStore.score;
                        BlackjackCanvas.highScore = MainMidlet.highScoreStore.highScore;
                        continuing = true;
                        clearImages();
                        MainMidlet.screenGraphics.setClip(0, 0, MainMidlet.screenWidth, MainMidlet.screenHeight);
                        midlet.blackjackCanvas.resetGame();
                        midlet.blackjackCanvas.repaint();
                        midlet.blackjackCanvas.serviceRepaints();
                        midlet.display.setCurrent(midlet.blackjackCanvas);
                	// New game
                    } else if ((menuMode == 1 && cursor == 0) || (menuMode == 2 && cursor == 1)) { 
                    	// From the continue menu the choice goes through the confirm box, opened
                    	// with yes selected; from the main menu the game starts at once.
                    	if (menuMode == 2) {
                            confirmVisible = true;
                            confirmChoice = 0;
                        } else {
                            midlet.showScreen(true, 1, 2);
                            clearImages();
                            MainMidlet.screenGraphics.setClip(0, 0, MainMidlet.screenWidth, MainMidlet.screenHeight);
                            midlet.blackjackCanvas.resetGame();
                            midlet.blackjackCanvas.repaint();
                            midlet.blackjackCanvas.serviceRepaints();
                            midlet.display.setCurrent(midlet.blackjackCanvas);
                        }
                    // Sound on/off
                    } else if ((menuMode == 1 && cursor == 1) || (menuMode == 2 && cursor == 2)) {
                        try {
                            // The label in all three menus is rewritten so each names what the
                            // next press will do. Turning sound off also stops sound 0.
                            if (BlackjackCanvas.soundPlayer.enabled) {
                            	BlackjackCanvas.soundPlayer.stopSound(0, 0);
                                BlackjackCanvas.soundPlayer.enabled = false;
                                midlet.introCanvas.mainMenuItems[1] = "Sound On";
                                midlet.introCanvas.continueMenuItems[2] = "Sound On";
                                midlet.blackjackCanvas.menuItems[2] = "Sound On";
                            } else if (!BlackjackCanvas.soundPlayer.enabled) {
                                BlackjackCanvas.soundPlayer.enabled = true;
                                midlet.introCanvas.mainMenuItems[1] = "Sound Off";
                                midlet.introCanvas.continueMenuItems[2] = "Sound Off";
                                midlet.blackjackCanvas.menuItems[2] = "Sound Off";
                            }
                        } catch (Exception _ex) {  }
                    // Instruction
                    } else if ((menuMode == 1 && cursor == 2) || (menuMode == 2 && cursor == 3)) {
                    	// The help screens draw this image as their header; if loading fails,
                    	// paint skips it.
                    	try { 
                    		MainMidlet.thankYouImage = Image.createImage("/ThankYou.png"); 
                    	} catch (Exception _ex) { }
                    	this.screen = 3;
                        helpPage = 1;
                    // Exit
                    } else if ((menuMode == 1 && cursor == 3) || (menuMode == 2 && cursor == 4)) {
                        // The next repaint calls showThanks through paint, and that starts the
                        // exit.
                        this.screen = 4;
                    }
                }
            } else if (this.screen == 3) {
                // Key -6 returns to the menu and drops the help image; -7 only turns page 1 to
                // page 2.
                if (keyCode == -6) {
                    this.screen = 2;
                    MainMidlet.thankYouImage = null;
                } else if (helpPage == 1 && keyCode == -7) {
                    helpPage = 2;
                }
            }
        }
        
        repaint();
    }

    /**
     * Drops the references so the images can be collected; paint null-checks the cover, arrow
     * and thank-you images, since the host may paint the menu once more before the table shows.
     */
    public final void clearImages() {
    	MainMidlet.arrowImage = null;
    	MainMidlet.coverImage = null;
    	MainMidlet.thankYouImage = null;
    }

    /**
     * Shows the loading screen while the images, the table canvas and the score store are created,
     * then switches to the cover.
     */
    public final void run() {
        screen = 0;
        menuMode = 0;
        
        try {
            MainMidlet.coverImage = Image.createImage("/Cover.png");
            MainMidlet.arrowImage = Image.createImage("/Arrow.png");
        } catch (Exception _ex) {  }
        
        // The score store exists before the menu can show, which matters because screen 2 calls
        // isNewGame on it during paint.
        midlet.blackjackCanvas = new BlackjackCanvas(midlet);
        midlet.blackjackCanvas.launch();
        MainMidlet.highScoreStore = new HighScoreStore();
        
        try {
            Thread.sleep(500L);
        } catch (Exception _ex) { }
        
        try {
            BlackjackCanvas.soundPlayer.playSound(0, 50, 1, 1);
        } catch (Exception _ex) { }
        
        midlet.showScreen(false, 1, 2);
        screen = 1;
        repaint();
        serviceRepaints();
        // Cleared only after the cover has been painted, because screen 0 is the only screen that
        // draws it.
        midlet.splashImage = null;
        System.gc();
    }

    /**
     * Replaces helpLines on each paint of screen 3. Page 1 holds the rules; any other value gives
     * the key guide.
     */
    public final void setHelpText(int page) {
        if (page == 1) {
            helpLines = (new String[] {
                    "INSTRUCTIONS", "Beat the dealer's",
                    "card total but", "remember not", "to exceed the",
                    "total of 21 or you", "are busted"
                });
        } else {
            helpLines = (new String[] {
                "Key Config", "Press 2 (Increase","Bet), 4 (to select",
                "options move marker", "to the left), 6 (to",
                "select options move", "marker to the right),", "8 (decrease Bet) and",
                "press 5 to decide"
            });
        }
    }

    /**
     * Called from paint for screen 4, so it runs on every repaint of the thanks screen. It frees
     * the menu and cached images and silences sounds 0 and 1 before drawing.
     */
    public final void showThanks() {
        // Clear arrow, cover and thank-you images
    	clearImages();
        MainMidlet.cachedImageA = null;
        MainMidlet.cachedImageB = null;
        BlackjackCanvas.soundPlayer.stopSound(0, 0);
        BlackjackCanvas.soundPlayer.stopSound(1, 0);
        // paint runs this on every repaint of the thanks screen, and the exit starts only once.
        if (ExitTask.worker == null) {
            thanksTask = new ExitTask();
            ExitTask.worker = new Thread(thanksTask);
            ExitTask.worker.start();
        }
        
        try {
            // Reloaded on each call because clearImages has just set it to null.
            MainMidlet.thankYouImage = Image.createImage("/ThankYou.png");
        } catch (Exception _ex) { }
        
        if (MainMidlet.thankYouImage != null) {
        	MainMidlet.screenGraphics.drawImage(MainMidlet.thankYouImage, MainMidlet.screenWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);
        }
        
        // The four text lines sit at -20, -8, +13 and +23 pixels from mid-height.
        TextRenderer.drawText(MainMidlet.screenGraphics, "Thanks for playing", MainMidlet.screenWidth / 2 - 1, MainMidlet.screenHeight / 2 - 20, 2, 1);
        TextRenderer.drawText(MainMidlet.screenGraphics, "BlackJack", MainMidlet.screenWidth / 2 - 1, MainMidlet.screenHeight / 2 - 8, 3, 1);
        TextRenderer.drawText(MainMidlet.screenGraphics, "Powered by Brightfield", MainMidlet.screenWidth / 2, MainMidlet.screenHeight / 2 + 13, 1, 1);
        TextRenderer.drawText(MainMidlet.screenGraphics, "www.brightfield.example", MainMidlet.screenWidth / 2, MainMidlet.screenHeight / 2 + 23, 2, 1);
    }
}
