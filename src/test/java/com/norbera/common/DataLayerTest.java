/*
 * Checks that the data layer loads the bundled event content through the manifest and that each
 * typed getter finds the expected entry. It also checks that unreadable local overrides fall back
 * to the bundled files, that a French device locale maps to the French constant, and that nested
 * session children are found by day and position. Each test writes its override files with
 * WriteFile before calling LoadManifest, because the getters read what that load produced.
 */
package com.norbera.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DataLayerTest extends AppTest {

	@Test
	public void gettersReturnTheBundledEventThroughTheManifest() {
		LoadManifest();
		assertEquals("0", ApplicationData.GetManifestDownload().GetManifestVersion().split(":")[2]);
		assertEquals("#1F3A5F", ApplicationData.GetDefine(app, "BANNER_COLOR"));
		AgendaXml agenda = ApplicationData.GetAgendaXml(app);
		assertEquals(2, agenda.GetNumItems());
		assertEquals("Closing Keynote", agenda.GetElement(1, 0).GetSubElement("Name").GetAttribute("s"));
		assertEquals("Beta Labs", ApplicationData.GetExhibitorsXml(app).GetExhibitorElement("4002").GetSubElement("Name").GetAttribute("s"));
		assertEquals(14, ApplicationData.GetMediaXml(app).GetNumSubItems(0));
		assertEquals("preview", ApplicationData.GetExhCategoriesXml(app).GetType(0));
		assertEquals("Adams", ApplicationData.GetSpeakersXml(app).GetSpeakerElement("3003").GetAttribute("last"));
		assertEquals("Archer", ApplicationData.GetMembersXml(app).GetSpeakerElement(0).GetAttribute("last"));
		assertEquals("Conference Hall", ApplicationData.GetMapsXml(app).GetElement(0).GetAttribute("name"));
		assertEquals(14, ApplicationData.GetLayoutXml(app).GetLayout().GetNumLayoutItems());
		assertTrue(ApplicationData.GetActivityXml(app).GetActivityList().GetActivity("Now", app).GetDefinesView() instanceof DefinesListView);
	}

	@Test
	public void definesLayoutAndActivitiesThatDoNotOpenGiveWayToTheBundledOnes() throws Exception {
		// Each override is the unclosed text "<Data>", which does not parse as XML; the asserts
		// below still expect the bundled values, so a broken local file must give way to the
		// bundled resource.
		for (String name : new String[] { "defines_0.xml", "layout_0.xml", "activity_0.xml" }) {
			WriteFile(name, "<Data>");
		}
		LoadManifest();
		assertEquals("#1F3A5F", ApplicationData.GetDefine(app, "BANNER_COLOR"));
		assertEquals(14, ApplicationData.GetLayoutXml(app).GetLayout().GetNumLayoutItems());
		assertTrue(ApplicationData.GetActivityXml(app).GetActivityList().GetActivity("Now", app).GetDefinesView() instanceof DefinesListView);

		// defines without a banner colour still start the app
		FreshProcess();
		String defines = new String(java.nio.file.Files.readAllBytes(new java.io.File("src/main/res/raw/defines_0.xml").toPath()), "UTF-8");
		// Renaming the BANNER_COLOR define removes it and leaves the rest of the bundled file
		// intact; loading must still succeed, and the banner colour then reads as 0.
		WriteFile("defines_0.xml", defines.replace("name=\"BANNER_COLOR\"", "name=\"UNUSED\""));
		LoadManifest();
		assertEquals(0, ApplicationData.Get(app).GetBannerColor());
	}

	@Test
	public void frenchDeviceLocaleIsFrench() {
		// a device names its language by the terminology code, "fra"
		java.util.Locale france = java.util.Locale.FRANCE;
		// getISO3Language gives the three-letter terminology code, and GetLocale must map it,
		// together with the three-letter country code, to FR.
		assertEquals(AtivLocal.FR, AtivLocal.GetLocale(france.getISO3Language(), france.getISO3Country()));
	}

	@Test
	public void sessionOfASparseDayKeepsItsSpeakers() throws Exception {
		// The first day holds two sessions with no speakers and the second day holds one session,
		// so (1, 0) addresses the third session. Its speaker and both media children must be found
		// by day and position, not by a flat count across days.
		WriteFile("agenda_0.xml", "<Data><Agenda><Day d=\"05/11/2027\"><Session id=\"1\"><Name s=\"A\"/></Session>"
				+ "<Session id=\"2\"><Name s=\"B\"/></Session></Day><Day d=\"05/12/2027\"><Session id=\"3\">"
				+ "<Name s=\"C\"/><Speaker id=\"3006\"/><Media id=\"7001\"/><Media id=\"7002\"/></Session></Day></Agenda></Data>");
		LoadManifest();
		AgendaXml agenda = ApplicationData.GetAgendaXml(app);
		assertEquals("3006", agenda.GetSubElement("Speaker", 1, 0).GetAttribute("id"));
		assertEquals(2, agenda.GetSubElements("Media", 1, 0, new java.util.ArrayList<NorbeRaElement>()).size());
	}

	@Test
	public void unknownManifestItemLeavesTheOthers() throws Exception {
		// Of the two listed items, GetNumFilesInManifest must count only one, and the agenda must
		// still load with its two items, so one unrecognised entry does not stop the rest.
		String manifest = "<Manifest major=\"1\" minor=\"0\" build=\"0\">"
				+ "<Item s=\"activity\" vers=\"0\" type=\"xml\" url=\"./activity_0.xml\"/>"
				+ "<Item s=\"agenda\" vers=\"0\" type=\"xml\" url=\"./agenda_0.xml\"/></Manifest>";
		WriteFile("manifest.xml", manifest);
		LoadManifest();
		assertEquals(1, ApplicationData.GetManifestDownload().GetNumFilesInManifest());
		assertEquals(2, ApplicationData.GetAgendaXml(app).GetNumItems());
	}
}
