package com.ralnono.lbs.common.auth.login;

import com.ralnono.lbs.common.network.BodyProvider;
import com.ralnono.lbs.protobuf.dispatch.request.auth.ProtoReqLoginRoot.PBReqLoginRoot;

/**
 * Request body for login. The credentials are kept as given and are only encoded as a protobuf
 * message when getBytes is called.
 */
public class LoginRequest implements BodyProvider {

    /**
     * Login to use
     */
    private String login = null;
    /**
     * Password to use
     */
    private String password = null;

    /**
     * Inits the request
     *
     * @param aLogin    Login to use
     * @param aPassword Password to use
     */
    public LoginRequest(String aLogin, String aPassword) {
        this.login = aLogin;
        this.password = aPassword;
    }

    /* (non-Javadoc)
     * @see com.ralnono.lbs.common.network.BodyProvider#getBytes()
     */
    @Override
    public byte[] getBytes() {
        // A new message is built on every call, so repeated calls give the same bytes for the same
        // credentials.
        PBReqLoginRoot.PBReqLoginRootBuilder builder = PBReqLoginRoot.newBuilder();
        builder.setLogin(this.login);
        builder.setPassword(this.password);
        return builder.buildChecked().toByteArray();
    }


}
