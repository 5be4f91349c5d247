/*
 * Builds the SASL PLAIN message: the authentication ID, a zero byte, the same ID again as the
 * authorization ID, another zero byte, then the password. Encoding wipes the stored password, so
 * each instance can encode only once.
 */
package xmpp.auth;

import java.io.UnsupportedEncodingException;

/**
 * plain验证数据编码类
 * 
 *
 */
public final class SaslPlainEncoder {

    private String authzId;
    private String authId;
    private byte[] password;

    /**
     * Zero byte placed between the three fields.
     */
    private static byte separator = 0;

    public SaslPlainEncoder(String authID, String password) {
        // Both values are required; a null throws at construction rather than later in encode.
        if ((authID == null) || (password == null)) {
            throw new NullPointerException("PLAIN: authenticationID and password must be specified");
                }

        this.authId = authID;
        // The authorization ID is always the same as the authentication ID.
        this.authzId = authID;
        this.password = password.getBytes();
        }
    
    public final byte[] encode() throws Exception {
        byte encoded[];
        try {
            byte authIdBytes[] = authId.getBytes("UTF8");
            byte authzIdBytes[] = authzId.getBytes("UTF8");
            // The size is two separators plus the password and both ID lengths: for ID "bob" and
            // password "pw" it is 1+1+2+3+3 = 10 bytes, laid out as bob, 0, bob, 0, pw.
            int size = 1 + 1 + password.length + authzIdBytes.length;
            encoded = new byte[size + ((authIdBytes != null) ? authIdBytes.length : 0)];
            int index = 0;
            if (authIdBytes != null) {
                System.arraycopy(authIdBytes, 0, encoded, index, authIdBytes.length);
                index += authIdBytes.length;
            }
            encoded[index++] = separator;
            System.arraycopy(authzIdBytes, 0, encoded, index, authzIdBytes.length);
            index += authzIdBytes.length;
            encoded[index++] = separator;
            System.arraycopy(password, 0, encoded, index, password.length);
            // The password bytes are zeroed and dropped after copying, so a second call to encode
            // throws NullPointerException at password.length.
            if (password != null) {
                for (int i = 0; i < password.length; i++) {
                    password[i] = 0;
                }
                password = null;
            }
        } catch (UnsupportedEncodingException e) {
            // The checked encoding failure is rethrown as a plain Exception that keeps the cause.
            throw new Exception("PLAIN: Cannot get UTF-8 encoding of ids", e);
        }
        return encoded;
    }
}
