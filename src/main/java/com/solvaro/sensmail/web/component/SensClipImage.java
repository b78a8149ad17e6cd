/*
 * Supplies the ClipImage component's configured version and the address of its cab file.
 */
package com.solvaro.sensmail.web.component;

import com.solvaro.common.util.ImConfLoaderEx;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.ImsConstant;

public class SensClipImage implements SensComponent {
    @Override
    public String getVersion() {
        String version = ImConfLoaderEx.getInstance().getProfileString("general", "ClipImage_Control_Version");
        return ImStringUtil.replace(version, ".", ",");
    }

    @Override
    public String getCodeBase() {
        // Unlike the download and security components, this path has no version directory.
        return ImsConstant.COMPONENT_DOWNLOAD_URL + "/cab/sensclip/SensClipImage.cab";
    }
}
