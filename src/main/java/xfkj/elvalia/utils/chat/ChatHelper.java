package xfkj.elvalia.utils.chat;

/** The check code sent with each part of a voice clip: the sum of its bytes, unsigned. */
public class ChatHelper {

    public static int calCheckCode(byte[] data) {
        int sum = 0;
        for (byte b : data) {
            sum += b & 0xFF;
        }
        return sum;
    }
}
