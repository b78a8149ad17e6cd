/*
 * Builds the download location of the upload component from the version string held in
 * configuration under section "component", key "upload.version", first turning the dotted version
 * into a comma form and then into an underscore directory name.
 */
package com.solvaro.sensmail.web.component;

import com.solvaro.common.util.ImConfLoaderEx;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.ImsConstant;

public class SensUpload implements SensComponent {
    @Override
    public String getVersion() {
        String version = ImConfLoaderEx.getInstance().getProfileString("component", "upload.version");
        // Dots become commas, so a configured "1.2.3" is returned as "1,2,3".
        return ImStringUtil.replace(version, ".", ",");
    }

    @Override
    public String getCodeBase() {
        String version_directory = getVersion();
        // The commas from getVersion become underscores for the directory name, so "1,2,3" gives
        // "1_2_3".
        String v_dir = ImStringUtil.replace(version_directory, ",", "_");

        return ImsConstant.COMPONENT_DOWNLOAD_URL + "/SensUpload/" + v_dir + "/SensUpload.cab";
    }
}
