/* Stand-in for the NewTV OTT SDK's error (see NewtvSdk). */
package tv.newtv.ottsdk.common;

public class NTException extends Exception {
	private final String msgDes;
	private final String retCode;

	public NTException(String msgDes, String retCode) {
		super(msgDes);
		this.msgDes = msgDes;
		this.retCode = retCode;
	}

	public String getMsgDes() {
		return msgDes;
	}

	public String getRetCode() {
		return retCode;
	}
}
