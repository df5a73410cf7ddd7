// Stand-in for the small BASE64Encoder port jar; hands on to java.util.Base64.
package Decoder;

import java.util.Base64;

public class BASE64Encoder {
	public String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}
}
