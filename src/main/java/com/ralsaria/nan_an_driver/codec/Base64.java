/*
 * Encodes byte arrays as standard Base64 text over the A–Z, a–z, 0–9, '+', '/' alphabet with '='
 * padding. The static block fills two lookup tables: character to 6-bit value, and 6-bit value to
 * character. encode turns each full 3-byte group into four characters, then handles one or two
 * leftover bytes with padding. The output always has a length that is a multiple of four.
 */
package com.ralsaria.nan_an_driver.codec;

/**
 * Base64工具
 */
public final class Base64 {

    private static char padChar = '=';
    private static byte[] decodeTable = new byte[128];
    private static char[] encodeTable = new char[64];

    static {
        int i, j;
        for (i = 0; i < decodeTable.length; i++) decodeTable[i] = -1;
        // Uppercase letters map to 0–25, lowercase to 26–51 and digits to 52–61. Every other ASCII
        // slot keeps -1.
        for (i = 'Z'; i >= 'A'; i--) decodeTable[i] = (byte) (i - 'A');
        for (i = 'z'; i >= 'a'; i--) decodeTable[i] = (byte) (i - 'a' + 26);
        for (i = '9'; i >= '0'; i--) decodeTable[i] = (byte) (i - '0' + 52);
        decodeTable['+'] = 62;
        decodeTable['/'] = 63;

        for (i = 0; i <= 25; i++) encodeTable[i] = (char) ('A' + i);
        for (i = 26, j = 0; i <= 51; i++, j++) encodeTable[i] = (char) ('a' + j);
        for (i = 52, j = 0; i <= 61; i++, j++) encodeTable[i] = (char) ('0' + j);
        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    public static String encode(byte[] binaryData) {
        // Null input gives null and an empty array gives "", so callers must handle both.
        if (binaryData == null) return null;

        int lengthDataBits = binaryData.length * 8;
        if (lengthDataBits == 0) {
            return "";
        }

        // For 5 input bytes: 40 bits gives one full triplet and a remainder of 16 bits. The array
        // then holds (1+1)*4 = 8 characters.
        int fewerThan24bits = lengthDataBits % 24;
        int numberTriplets = lengthDataBits / 24;
        char encodedData[] = null;

        if (fewerThan24bits != 0) {
            //data not divisible by 24 bit
            encodedData = new char[(numberTriplets + 1) * 4];
        } else {
            encodedData = new char[numberTriplets * 4];
        }

        byte k = 0, l = 0, b1 = 0, b2 = 0, b3 = 0;

        int encodedIndex = 0;
        int dataIndex = 0;
        int i = 0;

        // 3 bytes, a token, 4 tokens
        for (i = 0; i < numberTriplets; i++) {
            b1 = binaryData[dataIndex++];
            b2 = binaryData[dataIndex++];
            b3 = binaryData[dataIndex++];

            l = (byte) (b2 & 0x0f);
            k = (byte) (b1 & 0x03);

            // Java's >> on a negative byte copies the sign bit in, so XOR with 0xc0 clears the two
            // copied bits. For example, 0xFF >> 2 is -1, and -1 ^ 0xc0 is 0x3F = 63, a valid table
            // index.
            byte val1 = ((b1 & (byte) 0x80) == 0) ? (byte) (b1 >> 2)
                    : (byte) ((b1) >> 2 ^ (byte) 0xc0);
            byte val2 = ((b2 & (byte) 0x80) == 0) ? (byte) (b2 >> 4)
                    : (byte) ((b2) >> 4 ^ (byte) 0xf0);
            byte val3 = ((b3 & (byte) 0x80) == 0) ? (byte) (b3 >> 6)
                    : (byte) ((b3) >> 6 ^ (byte) 0xfc);

            encodedData[encodedIndex++] = encodeTable[val1];

            // le sixieme et les deux derniers (2)
            encodedData[encodedIndex++] = encodeTable[val2 | (k << 4)];

            // le quatrieme et le dernier (3eme)
            encodedData[encodedIndex++] = encodeTable[(l << 2) | val3];
            // The fourth character is the low 6 bits of b3.
            encodedData[encodedIndex++] = encodeTable[b3 & 0x3f];
        }

        // fewerThan24bits = 8 | 16 | 24
        i = fewerThan24bits / 8;

        // a partir d'une entree codee sur 1 octet
        if (i == 1) {
            b1 = binaryData[dataIndex];
            k = (byte) (b1 & 0x03);
            byte val1 = ((b1 & (byte) 0x80) == 0) ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ (byte) 0xc0);

            encodedData[encodedIndex++] = encodeTable[val1];
            // The two remaining bits of the single byte become the top of a 6-bit value whose low
            // 4 bits are zero. The two '=' pad characters then fill out the group.
            encodedData[encodedIndex++] = encodeTable[k << 4];  // les deux derniers

            // forcer le calcul de la correction et l'ajout du padding
            encodedData[encodedIndex++] = padChar;
            encodedData[encodedIndex++] = padChar;

        } else if (i == 2) {
            // 2 bytes : and the table _table
            b1 = binaryData[dataIndex];
            b2 = binaryData[dataIndex + 1];
            l = (byte) (b2 & 0x0f);
            k = (byte) (b1 & 0x03);

            byte val1 = ((b1 & (byte) 0x80) == 0) ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ (byte) 0xc0);
            byte val2 = ((b2 & (byte) 0x80) == 0) ? (byte) (b2 >> 4) : (byte) ((b2) >> 4 ^ (byte) 0xf0);
            encodedData[encodedIndex++] = encodeTable[val1];
            encodedData[encodedIndex++] = encodeTable[val2 | (k << 4)];
            // The low 4 bits of b2 move up by 2, leaving the last 2 bits zero, and one '='
            // completes the group.
            encodedData[encodedIndex++] = encodeTable[l << 2];
            encodedData[encodedIndex++] = padChar;
        }

        return new String(encodedData);
    }
}
