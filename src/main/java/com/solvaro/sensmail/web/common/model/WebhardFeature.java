/*
 * Implements Feature with fixed results: null name and key, use() false, and a setter that ignores
 * its argument.
 */
package com.solvaro.sensmail.web.common.model;

public class WebhardFeature implements Feature {
	private String featureName;
	
	@Override
	public String getFeatureName() {
		return null;
	}

	@Override
	public boolean use() {
		return false;
	}

	@Override
	public String getFeatureKey() {
		return null;
	}

	@Override
	public void setFeatureName(String featureName) {
		
	}

}
