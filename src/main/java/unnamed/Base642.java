/*
 * Encodes bytes as standard Base64 text with '=' padding and no line breaks. Two static blocks
 * build the 64-character alphabet (A–Z, a–z, 0–9, '+', '/') and a reverse lookup table from it.
 * encodeString turns text into bytes in the platform's default charset and passes them through
 * encode to encodeBytes. encodeBytes packs each group of three bytes into 24 bits and writes four
 * characters, then pads a one- or two-byte tail.
 */
package unnamed;

public class Base642 
{
	private static final String LINE_SEPARATOR = System.getProperty("line.separator");
	
	/** Table of Base64 values */
    private static final char[] ENCODE_TABLE = new char[64];
    static 
    {
          
          // The index runs from 0 to 63: 26 upper-case letters, then 26 lower-case letters, then
          // 10 digits, with '+' at 62 and '/' at 63.
          int encodeTableIdx = 0;
          for(char ch = 'A'; ch <= 'Z'; ch++) {
                  ENCODE_TABLE[encodeTableIdx++] = ch;
          }
          for(char ch = 'a'; ch <= 'z'; ch++){
                  ENCODE_TABLE[encodeTableIdx++] = ch;
          }          
          for(char ch = '0'; ch <= '9'; ch++) {
                  ENCODE_TABLE[encodeTableIdx++] = ch;
          }
          ENCODE_TABLE[encodeTableIdx++] = '+';
          ENCODE_TABLE[encodeTableIdx++] = '/';
          
    } // Encode table static
    
    /** Decode table */
    private static final byte[] DECODE_TABLE = new byte[128];
    static 
    {
          // Every ASCII slot starts at -1, so any character outside the alphabet maps to -1. The
          // second loop stores each character's 6-bit value at its char code, for example 'A' to
          // 0, 'a' to 26 and '/' to 63.
          for(int i = 0; i < DECODE_TABLE.length; i++){
                  DECODE_TABLE[i] = -1;
          }
          for(int i = 0; i < 64; i++){
                  DECODE_TABLE[ENCODE_TABLE[i]] = (byte)i;
          }
                  
    } // Decode table static
	
	public static String encodeString(String text)
    {
        // A null input is treated as empty text and yields an empty string.
        if(text == null){
        	text = "";
        }
        
        return new String(encode(text.getBytes()));
    }
	
	public static char[] encode(byte[] binaryData){
        // Encodes the whole array. A null array throws when its length is read.
        return encodeBytes(binaryData, 0, binaryData.length);

  }//end method encode


  /**
   * Encodes a byte array into Base64 notation.
   * 
   * @param binaryData -
   *            binary data to encode
   * @param offset -
   *            Start point
   * @param len -
   *            Length of data to process
   */
  public static char[] encodeBytes(byte[] binaryData, int offset, int len) {
          // The leftover bit count selects the tail case: len % 3 of 1 leaves 8 bits and len % 3
          // of 2 leaves 16. For example, len 5 gives 40 bits, one full triplet and 16 leftover
          // bits.
          int lengthDataBits = len * 8;
          int fewerThan24bits = lengthDataBits % 24;
          int numberTriplets = lengthDataBits / 24;
          int byteTriplet = 0;
          char[] encodedData = null;

          // Rounds up to whole four-character groups: len 5 gives 8 chars, and len 0 gives an
          // empty array.
          encodedData = new char[(len + 2) / 3 * 4];

          int encodedIndex = 0;
          int dataIndex = 0;
          {
                  for (int triplet = 0; triplet < numberTriplets; triplet++) {
                          dataIndex = triplet * 3 + offset;
                          // Masking with & 0xFF stops sign extension, so the byte -1 contributes
                          // 0xFF and not 0xFFFFFFFF.
                          byteTriplet = ((binaryData[dataIndex] & 0xFF) << 16)
                                          | ((binaryData[dataIndex + 1] & 0xFF) << 8)
                                          | (binaryData[dataIndex + 2] & 0xFF);

                          encodedIndex = triplet * 4;
                          encodedData[encodedIndex + 3] = ENCODE_TABLE[byteTriplet & 0x3F];
                          encodedData[encodedIndex + 2] = ENCODE_TABLE[(byteTriplet >>> 6) & 0x3F];
                          encodedData[encodedIndex + 1] = ENCODE_TABLE[(byteTriplet >>> 12) & 0x3F];
                          // The top sextet needs no mask because byteTriplet holds at most 24
                          // bits.
                          encodedData[encodedIndex] = ENCODE_TABLE[(byteTriplet >>> 18)];
                  }

                  // remaining one or two bytes, padded with '='
                  dataIndex = numberTriplets * 3 + offset;
                  // One leftover byte becomes two characters, its 8 bits followed by four zero
                  // bits, then two '='. For 'M' (0x4D): 0x4D >>> 2 = 19 gives 'T', and (0x4D << 4)
                  // & 0x3F = 16 gives 'Q', so the result is "TQ==".
                  if (fewerThan24bits == 8) {
                          byteTriplet = (binaryData[dataIndex] & 0xFF);
                          encodedIndex = numberTriplets * 4;
                          encodedData[encodedIndex + 3] = '=';
                          encodedData[encodedIndex + 2] = '=';
                          encodedData[encodedIndex + 1] = ENCODE_TABLE[(byteTriplet << 4) & 0x3F];
                          encodedData[encodedIndex] = ENCODE_TABLE[(byteTriplet >>> 2)];
                  } else if (fewerThan24bits == 16) {
                          // Two leftover bytes give 16 bits; with two zero bits appended they make
                          // three characters and a single '='.
                          byteTriplet = ((binaryData[dataIndex] & 0xFF) << 8)
                                          | (binaryData[(dataIndex + 1)] & 0xFF);

                          encodedIndex = numberTriplets * 4;
                          encodedData[encodedIndex + 3] = '=';
                          encodedData[encodedIndex + 2] = ENCODE_TABLE[(byteTriplet << 2) & 0x3F];
                          encodedData[encodedIndex + 1] = ENCODE_TABLE[(byteTriplet >>> 4) & 0x3F];
                          // Shifting 16 bits right by 10 leaves their top 6 bits, so no mask is
                          // needed here.
                          encodedData[encodedIndex] = ENCODE_TABLE[(byteTriplet >>> 10)];
                  }
          }

          return (encodedData);
  }// end encodeBytes
}
