package xfkj.elvalia.model.sever.body;

/**
 * The watch's dial screen as it reports it (command 0x20, key 02): its shape (1 round, 0
 * square) and size in pixels. Kept by DBHelper.saveClockDialInfo.
 */
public class ClockDialInfoBody {
    private int screenType;
    private int width;
    private int height;

    public ClockDialInfoBody(int screenType, int width, int height) {
        this.screenType = screenType;
        this.width = width;
        this.height = height;
    }

    /**
     * Reads the value of the watch's 0x20/02 frame: screen type (1 byte), width and height (2
     * bytes each, high byte first); null when it is shorter.
     */
    public static ClockDialInfoBody parse(byte[] value) {
        if (value == null || value.length < 5) {
            return null;
        }
        return new ClockDialInfoBody(value[0] & 0xFF, (value[1] & 0xFF) << 8 | (value[2] & 0xFF),
                (value[3] & 0xFF) << 8 | (value[4] & 0xFF));
    }

    public int getScreenType() {
        return screenType;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "ClockDialInfoBody{screenType=" + screenType + ", width=" + width + ", height=" + height + '}';
    }
}
