/*
 * Stores a word together with its dictionary mode, packet number and byte offset as a fixed
 * 100-byte record. toBytes writes the word with writeUTF followed by three ints, zero-padded to
 * 100 bytes. readFrom reads the same layout back and treats a word of length zero as an empty
 * slot.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

//词条记录：单词及其所在的词典、数据包和偏移
public final class HistoryEntry extends TextSource {
    //一条记录的字节数
    private static final int SIZE = 100;

    public String word;
    public int dictId;
    public int recordNum;
    public int offset;

    public HistoryEntry(String word) {
        this.word = word;
    }

    public HistoryEntry(String word, int dictId, int recordNum, int offset) {
        this.word = word;
        this.dictId = dictId;
        this.recordNum = recordNum;
        this.offset = offset;
    }

    public String getText() {
        return word;
    }

    //空记录（单词为空）返回 false
    public final boolean readFrom(DataInputStream in) {
        try {
            word = in.readUTF();
            dictId = in.readInt();
            recordNum = in.readInt();
            offset = in.readInt();
        } catch (IOException e) {
            return false;
        }
        // A zero-filled slot reads as a zero-length word and counts as no entry.
        return word.length() > 0;
    }

    //写成 100 字节的记录，单词过长时截短
    public final byte[] toBytes() {
        String text = word;
        // 14 bytes are reserved: 2 for writeUTF's length prefix and 12 for the three ints. That
        // leaves 86 bytes for the word. For example, a 30-character Chinese word needs 90 bytes
        // and is cut to 28 characters, which is 84 bytes.
        while (utfLength(text) > SIZE - 14)
            text = text.substring(0, text.length() - 1);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeUTF(text);
            out.writeInt(dictId);
            out.writeInt(recordNum);
            out.writeInt(offset);
        } catch (IOException e) {
        }
        // Bytes after the written data stay zero, so every slot is exactly 100 bytes.
        byte[] data = new byte[SIZE];
        System.arraycopy(bytes.toByteArray(), 0, data, 0, bytes.size());
        return data;
    }

    private static int utfLength(String s) {
        int n = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // These are writeUTF's byte counts: 1 for chars 1 to 0x7F, 2 for 0 and for chars up to
            // 0x7FF, and 3 for all others.
            n += (c >= 1 && c < 0x80) ? 1 : (c < 0x800 ? 2 : 3);
        }
        return n;
    }
}
