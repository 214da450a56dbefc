/*
 * Members reader that adds nothing to SpeakersXml beyond its url and name.
 */
package com.norbera.common;

/**
 * The members file, in the same form as the speakers.
 */
public class MembersXml extends SpeakersXml {

	protected MembersXml(String url, String name) {
		super(url, name);
	}
}
