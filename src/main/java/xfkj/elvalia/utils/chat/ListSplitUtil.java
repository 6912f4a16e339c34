package xfkj.elvalia.utils.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Cuts a list or a byte array into pages of a fixed size (the last page may be shorter). */
public class ListSplitUtil {

    public static <T> List<List<T>> split(List<T> list, int size) {
        List<List<T>> pages = new ArrayList<>();
        for (int i = 0; list != null && i < list.size(); i += size) {
            pages.add(new ArrayList<>(list.subList(i, Math.min(i + size, list.size()))));
        }
        return pages;
    }

    public static byte[][] splitBytes(byte[] bytes, int size) {
        int count = (bytes.length + size - 1) / size;
        byte[][] parts = new byte[count][];
        for (int i = 0; i < count; i++) {
            parts[i] = Arrays.copyOfRange(bytes, i * size, Math.min((i + 1) * size, bytes.length));
        }
        return parts;
    }
}
