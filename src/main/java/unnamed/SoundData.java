/*
 * Builds the table of tone sequences the game plays, indexed by sound number, in a static array
 * that SoundPlayer.loadSounds can turn into players.
 */
package unnamed;

public final class SoundData {
	public static byte[][] soundData;

    public SoundData() {
    	try {
            // The array position is the sound number passed to playSound and stopSound, giving
            // seven entries, 0 through 6. If decoding throws, soundData keeps its earlier value
            // and a message is printed.
            soundData = new byte[][] {
            		Codec.decode("024A3A7125B9D1C9BD91D58DD1A5BDB804005118CAEA22C26C28C26C28C27022C49B8186288B09B0A30B40C112420A32C32C32C30C32C3102CC29022C49B61B81881B61B82889000"),
            		Codec.decode("024A3A611D85B5953DD995C804001718CAEA22C26C28C26C28C270228000"),
            		Codec.decode("024A3A5531BDBDCD9404002124CAE6185184586185184586185186185985184D845800"),
            		Codec.decode("024A3A4D5DA5B804001724CAEA22C2AC30C5914116114000"),
            		Codec.decode("024A3A6509B1858DADA9858DAC04000F24CAEA22822C224000"),
            		Codec.decode("024A3A594D95B1958DD004000D24CAE620A22C00"),
            		Codec.decode("024A3A6111958DA5CDA5BDB804000F24CAEA2302702B0000")
            };
            
        } catch (Exception _ex) {
        	System.out.println("Sound not supported");
        }
    }
}
