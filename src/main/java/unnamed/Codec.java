package unnamed;

/**
 * Holds the sound switch and turns the hex text of SoundData into tone bytes.
 */
public class Codec {

    public boolean enabled;

    /**
     * Two hex digits make one byte: "024A" gives 0x02, 0x4A.
     */
    public static byte[] decode(String hex) {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return data;
    }
}
