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

    private static byte separator = 0;

    public SaslPlainEncoder(String authID, String password) {
        if ((authID == null) || (password == null)) {
            throw new NullPointerException("PLAIN: authenticationID and password must be specified");
                }

        this.authId = authID;
        this.authzId = authID;
        this.password = password.getBytes();
        }
    
    public final byte[] encode() throws Exception {
        byte ret[];
        try {
            byte autherId[] = authId.getBytes("UTF8");
            byte author[] = authzId.getBytes("UTF8");
            int size = 1 + 1 + password.length + author.length;
            ret = new byte[size + ((autherId != null) ? autherId.length : 0)];
            int index = 0;
            if (autherId != null) {
                System.arraycopy(autherId, 0, ret, index, autherId.length);
                index += autherId.length;
            }
            ret[index++] = separator;
            System.arraycopy(author, 0, ret, index, author.length);
            index += author.length;
            ret[index++] = separator;
            System.arraycopy(password, 0, ret, index, password.length);
            if (password != null) {
                for (int i = 0; i < password.length; i++) {
                    password[i] = 0;
                }
                password = null;
            }
        } catch (UnsupportedEncodingException e) {
            throw new Exception("PLAIN: Cannot get UTF-8 encoding of ids", e);
        }
        return ret;
    }
}
