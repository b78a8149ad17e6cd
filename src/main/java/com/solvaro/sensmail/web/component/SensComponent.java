package com.solvaro.sensmail.web.component;

public interface SensComponent {
    /**
     * ActiveX의 버전
     */
    String getVersion();


    /**
     *  ActiveX 설치 경로
     */
    String getCodeBase();
}
