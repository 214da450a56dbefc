/*
 * Callbacks for when a speaker row's icon download finishes or fails.
 */
package com.norbera.common;

public interface DefinesSpeakerViewHandler {
	public void OnDefinesSpeakerViewUpdate(String id);
	public void OnDefinesSpeakerViewUpdateFailed(String id);
}
