/*
 * Decodes Base64 text from a wrapped stream into bytes, one byte per read() call. read() runs a
 * three-step state machine over each four-character group. It keeps the group's characters in
 * chars and the current step in state, and maps each character to its 6-bit value through the
 * shared fromBase64 table. The array read methods only loop over read(), so all decoding and
 * end-of-data handling lives there.
 */
package com.evdaren.base.util;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Base64InputStream extends FilterInputStream {

    /**
     * Position within the current four-character group: 0 expects a new group, 1 has emitted the
     * first byte, 2 the second; read() moves it 0, 1, 2 and back to 0.
     */
    int state = 0;
    /**
     * Raw characters of the current group, kept across calls because each output byte takes bits
     * from two neighbouring characters.
     */
    int[] chars = new int[4];
    /**
     * Maps each 7-bit character code to its Base64 value: 'A'-'Z' to 0-25, 'a'-'z' to 26-51,
     * '0'-'9' to 52-61, '+' to 62 and '/' to 63; every other code, '=' included, holds -1.
     */
    static int[] fromBase64;
    static {
        fromBase64 = new int[128];
        fromBase64[0] = -1;
        fromBase64[1] = -1;
        fromBase64[2] = -1;
        fromBase64[3] = -1;
        fromBase64[4] = -1;
        fromBase64[5] = -1;
        fromBase64[6] = -1;
        fromBase64[7] = -1;
        fromBase64[8] = -1;
        fromBase64[9] = -1;
        fromBase64[10] = -1;
        fromBase64[11] = -1;
        fromBase64[12] = -1;
        fromBase64[13] = -1;
        fromBase64[14] = -1;
        fromBase64[15] = -1;
        fromBase64[16] = -1;
        fromBase64[17] = -1;
        fromBase64[18] = -1;
        fromBase64[19] = -1;
        fromBase64[20] = -1;
        fromBase64[21] = -1;
        fromBase64[22] = -1;
        fromBase64[23] = -1;
        fromBase64[24] = -1;
        fromBase64[25] = -1;
        fromBase64[26] = -1;
        fromBase64[27] = -1;
        fromBase64[28] = -1;
        fromBase64[29] = -1;
        fromBase64[30] = -1;
        fromBase64[31] = -1;
        fromBase64[32] = -1;//(int)' ';
        fromBase64[33] = -1;//(int)'!';
        fromBase64[34] = -1;//(int)'"';
        fromBase64[35] = -1;//(int)'#';
        fromBase64[36] = -1;//(int)'$';
        fromBase64[37] = -1;//(int)'%';
        fromBase64[38] = -1;//(int)'&';
        fromBase64[39] = -1;//(int)'\'';
        fromBase64[40] = -1;//(int)'(';
        fromBase64[41] = -1;//(int)')';
        fromBase64[42] = -1;//(int)'*';
        fromBase64[43] = 62;//(int)'+';
        fromBase64[44] = -1;//(int)',';
        fromBase64[45] = -1;//(int)'-';
        fromBase64[46] = -1;//(int)'.';
        fromBase64[47] = 63;//(int)'/';
        fromBase64[48] = 52;//(int)'0';
        fromBase64[49] = 53;//(int)'1';
        fromBase64[50] = 54;//(int)'2';
        fromBase64[51] = 55;//(int)'3';
        fromBase64[52] = 56;//(int)'4';
        fromBase64[53] = 57;//(int)'5';
        fromBase64[54] = 58;//(int)'6';
        fromBase64[55] = 59;//(int)'7';
        fromBase64[56] = 60;//(int)'8';
        fromBase64[57] = 61;//(int)'9';
        fromBase64[58] = -1;//(int)':';
        fromBase64[59] = -1;//(int)';';
        fromBase64[60] = -1;//(int)'<';
        fromBase64[61] = -1;//(int)'=';
        fromBase64[62] = -1;//(int)'>';
        fromBase64[63] = -1;//(int)'?';
        fromBase64[64] = -1;//(int)'@';
        fromBase64[65] = 0;//(int)'A';
        fromBase64[66] = 1;//(int)'B';
        fromBase64[67] = 2;//(int)'C';
        fromBase64[68] = 3;//(int)'D';
        fromBase64[69] = 4;//(int)'E';
        fromBase64[70] = 5;//(int)'F';
        fromBase64[71] = 6;//(int)'G';
        fromBase64[72] = 7;//(int)'H';
        fromBase64[73] = 8;//(int)'I';
        fromBase64[74] = 9;//(int)'J';
        fromBase64[75] = 10;//(int)'K';
        fromBase64[76] = 11;//(int)'L';
        fromBase64[77] = 12;//(int)'M';
        fromBase64[78] = 13;//(int)'N';
        fromBase64[79] = 14;//(int)'O';
        fromBase64[80] = 15;//(int)'P';
        fromBase64[81] = 16;//(int)'Q';
        fromBase64[82] = 17;//(int)'R';
        fromBase64[83] = 18;//(int)'S';
        fromBase64[84] = 19;//(int)'T';
        fromBase64[85] = 20;//(int)'U';
        fromBase64[86] = 21;//(int)'V';
        fromBase64[87] = 22;//(int)'W';
        fromBase64[88] = 23;//(int)'X';
        fromBase64[89] = 24;//(int)'Y';
        fromBase64[90] = 25;//(int)'Z';
        fromBase64[91] = -1;//(int)'[';
        fromBase64[92] = -1;//(int)'\\';
        fromBase64[93] = -1;//(int)']';
        fromBase64[94] = -1;//(int)'^';
        fromBase64[95] = -1;//(int)'_';
        fromBase64[96] = -1;//(int)'`';
        fromBase64[97] = 26;//(int)'a';
        fromBase64[98] = 27;//(int)'b';
        fromBase64[99] = 28;//(int)'c';
        fromBase64[100] = 29;//(int)'d';
        fromBase64[101] = 30;//(int)'e';
        fromBase64[102] = 31;//(int)'f';
        fromBase64[103] = 32;//(int)'g';
        fromBase64[104] = 33;//(int)'h';
        fromBase64[105] = 34;//(int)'i';
        fromBase64[106] = 35;//(int)'j';
        fromBase64[107] = 36;//(int)'k';
        fromBase64[108] = 37;//(int)'l';
        fromBase64[109] = 38;//(int)'m';
        fromBase64[110] = 39;//(int)'n';
        fromBase64[111] = 40;//(int)'o';
        fromBase64[112] = 41;//(int)'p';
        fromBase64[113] = 42;//(int)'q';
        fromBase64[114] = 43;//(int)'r';
        fromBase64[115] = 44;//(int)'s';
        fromBase64[116] = 45;//(int)'t';
        fromBase64[117] = 46;//(int)'u';
        fromBase64[118] = 47;//(int)'v';
        fromBase64[119] = 48;//(int)'w';
        fromBase64[120] = 49;//(int)'x';
        fromBase64[121] = 50;//(int)'y';
        fromBase64[122] = 51;//(int)'z';
        fromBase64[123] = -1;//(int)'{';
        fromBase64[124] = -1;//(int)'|';
        fromBase64[125] = -1;//(int)'}';
        fromBase64[126] = -1;//(int)'~';
        fromBase64[127] = -1;//DEL
    }

    public Base64InputStream(InputStream in) {
        super(in);
    }

    /**
     * Fills b from off by calling read() once per byte; len is cut to the room left in b. Returns
     * -1 only when nothing at all could be read, otherwise the count so far, which falls below len
     * when a pad or end of input comes early.
     */
    public int read(byte[] b, int off, int len) throws IOException {
        if (len > b.length - off) {
            len = b.length - off;
        }
        int d;
        for (int i = 0; i < len; i++) {
            d = read();
            if (d == -1) {
                return i == 0 ? -1 : i;
            }
            b[i + off] = (byte) d;
        }
        return len;
    }

    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    /**
     * A group c0..c3 yields three bytes: c0's 6 bits plus c1's top 2, c1's low 4 plus c2's top 4,
     * and c2's low 2 plus all of c3. For "TWFu" the values 19, 22, 5, 46 give (19<<2)|(22>>4)=77,
     * ((22&15)<<4)|(5>>2)=97 and ((5&3)<<6)|46=110.
     */
    public int read() throws IOException {
        int ret;
        if (state == 0) {
            //skip whitespace
            do {
                // Whitespace is skipped only before the first character of a group, so line breaks
                // can sit between groups but not inside one.
                chars[0] = in.read();
                if (chars[0] == -1) {
                    return -1;
                }
            } while (Character.isWhitespace((char) chars[0]));
            // The first byte needs the top two bits of the second character, so both are read
            // before anything is returned; end of input here yields -1.
            chars[1] = in.read();
            if (chars[1] == -1) {
                return -1;
            }
            state++;
            ret = (fromBase64[(int) chars[0]] << 2) | (fromBase64[(int) chars[1]] >> 4);
        } else if (state == 1) {
            chars[2] = in.read();
            // A '=' pad ends the data after one byte; state stays at 1, so a later call reads the
            // next character into the same slot.
            if (chars[2] == '=' || chars[2] == -1) {
                return -1;
            }
            state++;
            ret = ((fromBase64[(int) chars[1]] & 0x0F) << 4) | (fromBase64[(int) chars[2]] >> 2);
        } else {
            chars[3] = in.read();
            if (chars[3] == '=' || chars[3] == -1) {
                return -1;
            }
            // The group is complete, so the next call starts a new one and may skip whitespace
            // again.
            state = 0;
            ret = ((fromBase64[(int) chars[2]] & 0x03) << 6) | fromBase64[(int) chars[3]];
        }
        return ret;
    }

    /**
     * Decodes a fixed sample string in one array read and prints the bytes as text in the platform
     * default charset.
     */
    public static void main(String[] args) throws Exception {
        String test = "YkqY14sHrdlyW1c3peuCPtqwFuCdDtTyUFsBzyLvyzo=";
        ByteArrayInputStream in = new ByteArrayInputStream(test.getBytes());
        Base64InputStream bin = new Base64InputStream(in);
        byte[] buf = new byte[100];
        int n = bin.read(buf);
        bin.close();
        System.out.println(new String(buf, 0, n));
    }
}
