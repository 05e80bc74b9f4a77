/*
 * Response of the save-user-setting service type that carries one flag, audioMode, which stays
 * false until setAudioMode is called.
 */
package com.rentalio.services.kitaboo.response;

import com.rentalio.kitaboo.constants.Constants;

public class SaveUserSettingResponse extends BaseServiceResponse {
    private boolean audioMode;

    public SaveUserSettingResponse() {
        super(Constants.SERVICETYPES.SAVE_USER_SETTING);
    }

    public boolean isAudioMode() {
        return audioMode;
    }

    public void setAudioMode(boolean audioMode) {
        this.audioMode = audioMode;
    }
}
