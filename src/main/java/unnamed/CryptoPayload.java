/*
 * Public fields hold strings, two offsets and byte arrays, with no logic beyond empty defaults.
 */
package unnamed;

public class CryptoPayload {
   public String text;
   public int offset;
   public int length;
   public String key;
   public byte[] data;
   public String hash;
   public byte[] buffer;
   public String message;

   /**
    * Every string starts empty and both arrays zero-length, so no field begins null.
    */
   public CryptoPayload() {
      this.text = "";
      this.offset = 0;
      this.length = 0;
      this.data = new byte[0];
      this.hash = "";
      this.buffer = new byte[0];
      this.key = "";
      this.message = "";
   }
}
