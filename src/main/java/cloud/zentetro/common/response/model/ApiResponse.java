package cloud.zentetro.common.response.model;

import com.google.gson.annotations.SerializedName;

/**
 * Common server response carrying an error code and a message.
 */
public class ApiResponse {
  @SerializedName("message")
  private String message = null;

  @SerializedName("error")
  private int error = -1;


  public String getMessage() { return message; }

  public void setMessage(String message) { this.message = message; }

  public int getError() {
    return error;
  }

  public void setError(int error) {
    this.error = error;
  }
}
