/*
 * Posts the caller's settings JSON text, unparsed, as the body. The answer is a
 * SaveUserSettingResponse whose audio mode is the flag given at construction, not a value read
 * from the server's reply.
 */
package com.rentalio.services.kitaboo.requests;

import android.content.Context;

import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.services.client.RequestMethod;
import com.rentalio.services.kitaboo.response.BaseServiceResponse;
import com.rentalio.services.kitaboo.response.SaveUserSettingResponse;

import org.json.JSONObject;

/**
 * Saves the user's settings (the JSON text given); the response reports the audio mode sent.
 */
public class SaveUserSettingsRequest extends BaseServiceRequest {

    /**
     * Echoed into the response, because the reply body is not consulted.
     */
    private final boolean mIsAudioPlaying;

    public SaveUserSettingsRequest(Context context, String deviceID, String userToken, String settingsJson, boolean isAudioPlaying) {
        super(context, Constants.SERVICETYPES.SAVE_USER_SETTING, RequestMethod.POST,
                String.format("services/api/reader/distribution/%1$s/ANDROID/saveUserSettings", deviceID), userToken);
        // The text is sent as given, so it must already be valid JSON.
        getClient().addBody("", settingsJson);
        mIsAudioPlaying = isAudioPlaying;
    }

    @Override
    protected BaseServiceResponse newResponse(JSONObject jObj) {
        SaveUserSettingResponse response = new SaveUserSettingResponse();
        // The reply's content plays no part in the response, and only this stored flag is set.
        response.setAudioMode(mIsAudioPlaying);
        return response;
    }
}
