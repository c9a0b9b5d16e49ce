/*
 * Converts GB2312-encoded bytes into Unicode chars. The first constructor call fills a static
 * table of 6768 entries from the /dict/gbcode.dat resource, and every later instance shares it, so
 * an instance must be built before decode gives table results. decode copies bytes below 0x80
 * unchanged and reads other bytes as two-byte codes. A pair whose computed index falls inside the
 * table is looked up there, and any other pair is searched in the parallel pairs and symbols
 * arrays, giving a space when it is not found; a lead byte of 0xFE always gives ';'.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * GB2312 编码到 Unicode 的转换器
 */
public final class GbDecoder {
    /**
     * GB2312 汉字到 Unicode 的码表
     */
    private static short[] table = null;

    /**
     * 构建新实例，首次构建时从资源加载码表
     */
    public GbDecoder() {
        // The table is static, so only the first instance reads the resource; later constructors
        // return at once and reuse it.
        if (table != null) {
            return;
        }
        // Each of the 6768 entries is built from two bytes of the resource, so 13536 bytes are
        // read in order.
        table = new short[6768];
        InputStream loader = this.getClass()
            .getResourceAsStream("/dict/gbcode.dat");
        try {
            int [] buf = new int[2];
            for (int i = 0; i < table.length; i++) {
                // Each entry is stored big-endian, with the first byte read becoming the high 8
                // bits. Example: bytes 0x12 and 0x34 give 0x1234.
                buf[0] = loader.read();
                buf[1] = loader.read();
                table[i] = (short)((buf[0] << 8) | buf[1]);
            }
            // The stream is closed only after every entry is read; an IOException skips the close
            // and keeps whatever entries were filled before it.
            loader.close();
        } catch (IOException ioe) {
        }
    }

    /**
     * 把一个 GB2312 编码的字节数组转换到 char
     * 
     * @param source 源字节数组
     * @param length 读取长度
     * @param dest   目标存放字符数组，从下标 0 开始写入
     * @param offset 未使用
     * @return 转换得到的字符数
     */
    public final int decode(byte[] source, int length, char[] dest, int offset) {
        // destPos is the table index for the current two-byte code, while dist counts the chars
        // written and is the value returned.
        int destPos = 0;
        int dist = 0;
        int top1 = 0;
        int top2 = 0;
        char u = '\0';

        // j moves by one for a single byte and by two for a pair, so dest needs room for at most
        // length chars.
        for (int j = 0; j < length;) {
            top1 = source[j] & 0xFF;
            if (top1 < 0x80) {
                dest[dist++] = (char) top1;
                j++;
                continue;
            }
            // Any byte of 0x80 or more is taken as a lead byte, and the byte after it is read. A
            // lead byte in the last position (text cut mid-character) ends the text.
            if (j + 1 >= length) {
                break;
            }
            top2 = source[j + 1] & 0xFF;
            
            // j moves past both bytes before any lookup, so every branch below goes on with the
            // next code.
            j += 2;
            // Any pair whose lead byte is 0xFE is written as ';', whatever its second byte is.
            if (top1 == 0xFE) {
                dest[dist++] = ';';
                continue;
            }
            // Both bytes lose their high bit; the lead picks a 94-wide row counted from 0x30 and
            // the trail picks a column counted from 0x21. Example: 0xB0 0xA1 gives (0x30-0x30)*94
            // + (0x21-0x21) = 0, and 0xB1 0xA3 gives 1*94 + 2 = 96. Leads below 0xB0 give negative
            // indexes and fall through to the symbol search.
            destPos = ((top1 & 0x7F) - 0x30) * 94 + ((top2 & 0x7F) - 0x21);
            try {
                if ((destPos >= 0) && (destPos < table.length)) {
                    // The stored short is cast to char, so each table value is read as an unsigned
                    // 16-bit code.
                    dest[dist++] = (char)table[destPos];
                    continue;
                }
                // Codes outside the table default to a space. Example: 0xA1 0xA2 gives
                // (0x21-0x30)*94 + 1 = -1409, so it is searched in pairs.
                u = ' ';
                // pairs and symbols are parallel arrays, so a match at index i gives symbols[i];
                // the scan compares every entry and does not stop at a match.
                for (int i = 0; i < pairs.length; i++) {
                    if ((pairs[i][0] == top1) && (pairs[i][1] == top2)) {
                        u = symbols[i];
                    }
                }
                dest[dist++] = u;
            } catch (Exception ex) {
                // A failure, such as dest being too short, is only printed, and the loop goes on
                // with the next code.
                System.out.println("have error");
            }
        }
        return dist;
    }

    /**
     * GB2312 特殊符号的双字节编码表
     */
    private static char[][] pairs = new char[][] {
        { (char)0xA1, (char)0xA1 }, { (char)0xA1, (char)0xA2 },
        { (char)0xA1, (char)0xA3 }, { (char)0xA1, (char)0xAA },
        { (char)0xA1, (char)0xAB }, { (char)0xA1, (char)0xAC },
        { (char)0xA1, (char)0xAD }, { (char)0xA1, (char)0xAE },
        { (char)0xA1, (char)0xAF }, { (char)0xA1, (char)0xB0 },
        { (char)0xA1, (char)0xB1 }, { (char)0xA1, (char)0xB2 },
        { (char)0xA1, (char)0xB3 }, { (char)0xA1, (char)0xB4 },
        { (char)0xA1, (char)0xB5 }, { (char)0xA1, (char)0xB6 },
        { (char)0xA1, (char)0xB7 }, { (char)0xA1, (char)0xB8 },
        { (char)0xA1, (char)0xB9 }, { (char)0xA1, (char)0xBA },
        { (char)0xA1, (char)0xBB }, { (char)0xA1, (char)0xBC },
        { (char)0xA1, (char)0xBD }, { (char)0xA1, (char)0xBE },
        { (char)0xA1, (char)0xBF }, { (char)0xA1, (char)0xC0 },
        { (char)0xA1, (char)0xC1 }, { (char)0xA1, (char)0xC2 },
        { (char)0xA1, (char)0xC3 }, { (char)0xA1, (char)0xC4 },
        { (char)0xA1, (char)0xC5 }, { (char)0xA1, (char)0xC6 },
        { (char)0xA1, (char)0xC7 }, { (char)0xA1, (char)0xC8 },
        { (char)0xA1, (char)0xC9 }, { (char)0xA1, (char)0xCA },
        { (char)0xA1, (char)0xCB }, { (char)0xA1, (char)0xCC },
        { (char)0xA1, (char)0xCD }, { (char)0xA1, (char)0xCE },
        { (char)0xA1, (char)0xCF }, { (char)0xA1, (char)0xD0 },
        { (char)0xA1, (char)0xD1 }, { (char)0xA1, (char)0xD2 },
        { (char)0xA1, (char)0xD3 }, { (char)0xA1, (char)0xD4 },
        { (char)0xA1, (char)0xD5 }, { (char)0xA1, (char)0xD6 },
        { (char)0xA1, (char)0xD7 }, { (char)0xA1, (char)0xD8 },
        { (char)0xA1, (char)0xD9 }, { (char)0xA1, (char)0xDA },
        { (char)0xA1, (char)0xDB }, { (char)0xA1, (char)0xDC },
        { (char)0xA1, (char)0xDD }, { (char)0xA1, (char)0xDE },
        { (char)0xA1, (char)0xDF }, { (char)0xA1, (char)0xE0 },
        { (char)0xA1, (char)0xE1 }, { (char)0xA1, (char)0xE2 },
        { (char)0xA1, (char)0xE3 }, { (char)0xA1, (char)0xE4 },
        { (char)0xA1, (char)0xE5 }, { (char)0xA1, (char)0xE6 },
        { (char)0xA1, (char)0xE7 }, { (char)0xA1, (char)0xE9 },
        { (char)0xA1, (char)0xEA }, { (char)0xA1, (char)0xEB },
        { (char)0xA1, (char)0xEC }, { (char)0xA1, (char)0xED },
        { (char)0xA1, (char)0xEE }, { (char)0xA1, (char)0xEF },
        { (char)0xA1, (char)0xF0 }, { (char)0xA1, (char)0xF1 },
        { (char)0xA1, (char)0xF2 }, { (char)0xA1, (char)0xF3 },
        { (char)0xA1, (char)0xF4 }, { (char)0xA1, (char)0xF5 },
        { (char)0xA1, (char)0xF6 }, { (char)0xA1, (char)0xF7 },
        { (char)0xA1, (char)0xF8 }, { (char)0xA1, (char)0xF9 },
        { (char)0xA1, (char)0xFA }, { (char)0xA1, (char)0xFB },
        { (char)0xA1, (char)0xFC }, { (char)0xA1, (char)0xFD }, 
        { (char)0xA6, (char)0xC1 }, { (char)0xA6, (char)0xC2 },
        { (char)0xA6, (char)0xC3 }, { (char)0xA6, (char)0xC4 },
        { (char)0xA6, (char)0xC5 }, { (char)0xA6, (char)0xC6 },
        { (char)0xA6, (char)0xC7 }, { (char)0xA6, (char)0xC8 },
        { (char)0xA6, (char)0xC9 }, { (char)0xA6, (char)0xCA },
        { (char)0xA6, (char)0xCB }, { (char)0xA6, (char)0xCC },
        { (char)0xA6, (char)0xCD }, { (char)0xA6, (char)0xCE },
        { (char)0xA6, (char)0xCF }, { (char)0xA6, (char)0xD0 },
        { (char)0xA6, (char)0xD1 }, { (char)0xA6, (char)0xD2 },
        { (char)0xA6, (char)0xD3 }, { (char)0xA6, (char)0xD4 },
        { (char)0xA6, (char)0xD5 }, { (char)0xA6, (char)0xD6 },
        { (char)0xA6, (char)0xD7 }, { (char)0xA6, (char)0xD8 },
        { (char)0xA3, (char)0xA8 }, { (char)0xA3, (char)0xA9 },
        { (char)0xA9, (char)0xA4 }, { (char)0xA1, (char)0xA4 }
    };

    /**
     * 与 pairs 逐项对应的 Unicode 字符
     */
    private static char[] symbols = new char[] {
        (char)0x3000,(char)0x3001,(char)0x3002,(char)0x2014,(char)0xFF5E,(char)0x2016,(char)0x2026,(char)0x2018,
        (char)0x2019,(char)0x201C,(char)0x201D,(char)0x3014,(char)0x3015,(char)0x3008,(char)0x3009,(char)0x300A,
        (char)0x300B,(char)0x300C,(char)0x300D,(char)0x300E,(char)0x300F,(char)0x3016,(char)0x3017,(char)0x3010,
        (char)0x3011,(char)0x00B1,(char)0x00D7,(char)0x00F7,(char)0x2236,(char)0x2227,(char)0x2228,(char)0x2211,
        (char)0x220F,(char)0x222a,(char)0x2229,(char)0x2208,(char)0x2237,(char)0x221A,(char)0x22A5,(char)0x2225,
        (char)0x2220,(char)0x2312,(char)0x2299,(char)0x222B,(char)0x222E,(char)0x2261,(char)0x224C,(char)0x2248,
        (char)0x223D,(char)0x221D,(char)0x2260,(char)0x226E,(char)0x226F,(char)0x2264,(char)0x2265,(char)0x221E,
        (char)0x2235,(char)0x2234,(char)0x2642,(char)0x2640,(char)0x00B0,(char)0x2032,(char)0x2033,(char)0x2103,
        (char)0xFF04,(char)0xFFE0,(char)0xFFE1,(char)0x2030,(char)0x00A7,(char)0x2116,(char)0x2606,(char)0x2605,
        (char)0x25CB,(char)0x25CF,(char)0x25CE,(char)0x25C7,(char)0x25C6,(char)0x25A1,(char)0x25A0,(char)0x25B3,
        (char)0x25B2,(char)0x203B,(char)0x2192,(char)0x2190,(char)0x2191,(char)0x2193,(char)0x03B1,(char)0x03B2,
        (char)0x03B3,(char)0x03B4,(char)0x03B5,(char)0x03B6,(char)0x03B7,(char)0x03B8,(char)0x03B9,(char)0x03BA,
        (char)0x03BB,(char)0x03BC,(char)0x03BD,(char)0x03BE,(char)0x03BF,(char)0x03C0,(char)0x03C1,(char)0x03C3,
        (char)0x03C4,(char)0x03C5,(char)0x03C6,(char)0x03C7,(char)0x03C8,(char)0x03C9,(char)0xFF08,(char)0xFF09,
        (char)0x2500, (char)0x00B7
    };
}
