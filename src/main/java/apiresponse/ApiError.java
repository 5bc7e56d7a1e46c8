/*
 * Gson model of an API error with status, message, error code and title, of which only message and
 * title have getters.
 */
package apiresponse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ApiError implements Serializable {

    @SerializedName("Status")
    protected String status;

    /**
     * Also filled when the JSON key is lowercase message.
     */
    @SerializedName(value = "Message", alternate = "message")
    protected String message;

    @SerializedName("ErrorCode")
    protected String errorCode;

    @SerializedName("Title")
    private String title;

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }
}
