/*
 * Gathers the login prompts and credentials, connection settings, numeric command IDs, AT command
 * strings and reply markers that the telnet code sends and matches.
 */
package com.nortetor.x30.telnet;

public class TelnetConstant {

    public static final String DEFAULT_USER = "admin";

    public static final String DEFAULT_PWD = "12345";

    public static final String INPUT_USER_TIP = "UserDevice login:";

    public static final String INPUT_PASSWORD_TIP = "Password:";

    public static final String LOGIN_FAILURE = "Login incorrect";

    public static final String INPUT_SYMBOL = "UserDevice>";

    /**
     * In milliseconds; TelnetUtil uses it as the connect timeout and twice it, 10 seconds, as the
     * socket read timeout.
     */
    public static final int DEFAULT_TIMEOUT = 5 * 1000;

    /**
     * Read from the system property gcs.radio.port; 23 is used when the property is absent or not
     * an integer.
     */
    public static final int DEFAULT_PORT = Integer.getInteger("gcs.radio.port", 23);

    public static final String DEFAULT_TERMTYPE = "vt200";



    /**
     * parseResponse switches on these IDs, and only the get IDs have a parser there.
     */
    public static final int ID_GET_TXPOWER = 1;
    public static final int ID_SET_TXPOWER = 2;
    public static final int ID_GET_BANDWIDTH = 3;
    public static final int ID_SET_BANDWIDTH = 4;
    public static final int ID_GET_FREQUENCY = 5;
    public static final int ID_SET_FREQUENCY = 6;

    public static final int ID_GET_WIRELESS_STATUS = 7;




    public static final String GET_TXPOWER_REQUEST = "AT+MWTXPOWER";

    /**
     * Set forms end in '=' so that sendATRequest can append the parameter directly.
     */
    public static final String SET_TXPOWER_REQUEST = "AT+MWTXPOWER=";

    public static final String GET_BANDWIDTH_REQUEST = "AT+MWBAND";

    public static final String SET_BANDWIDTH_REQUEST = "AT+MWBAND=";

    public static final String GET_FREQUENCY_REQUEST = "AT+MWFREQ";

    public static final String SET_FREQUENCY_REQUEST = "AT+MWFREQ=";



    public static final String GET_WIRELESS_STATUS = "AT+MWSTATUS";

    /**
     * parseResponse checks the error marker at the start of a reply and OK at its end.
     */
    public static final String TELNET_ERROR = "ERROR:";

    public static final String TELNET_OK = "OK";
}
