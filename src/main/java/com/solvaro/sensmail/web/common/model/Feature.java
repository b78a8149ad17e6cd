/*
 * Defines a switchable feature: it has a key, a display name that can be set, and use() reports
 * whether the feature is on.
 */
package com.solvaro.sensmail.web.common.model;

public interface Feature {
	String getFeatureName();
	boolean use();
	String getFeatureKey();
	void setFeatureName(String featureName);
}
