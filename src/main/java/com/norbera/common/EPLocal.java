/*
 * Stores the app's user-facing texts in six language columns and returns one text for a pair of
 * integer indexes: a text number, taken from one of the LOC_ constants, and a language number. The
 * LOC_ constants number the texts from 0 to 134. Each private strLan array holds the translations
 * of one text. init collects those arrays into strList in constant order, so a constant's value is
 * the position of its array in the list. GetString builds the list on its first call and then
 * reads one cell, using either the language chosen through SetLanguage or one the caller passes.
 * All fields are static and shared, so one SetLanguage call changes what every later one-argument
 * GetString call returns.
 */
package com.norbera.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Every field and method is static, so callers use EPLocal.GetString(...) without creating an
 * object, and all of them read the same table and the same language setting.
 */
public class EPLocal extends AtivLocal
{
   /**
    * Text numbers. Each constant is the index of its row in strList, so the values must stay a
    * gapless run from 0, in the same order as the strLan arrays and the add calls in init. For
    * example, LOC_ABOUT_DESC = 0 selects strLan1, the first array init adds.
    */
   public final static int LOC_ABOUT_DESC = 0;
   public final static int LOC_ABOUT_NORBERA = 1;
   public final static int LOC_ABOUT_TAGLINE = 2;
   /**
    * The block is mostly sorted by name. Inserting a text in the middle would shift every later
    * value and would need matching moves in the arrays and in init. Appending after LOC_VIEWED
    * needs only the next free number, 135.
    */
   public final static int LOC_ALERT_SCHEDULE_UPDATE = 3;
   public final static int LOC_ALERTS = 4;
   public final static int LOC_ARTICLES = 5;
   public final static int LOC_AUTHENTICATION_ERROR = 6;
   public final static int LOC_AUTHORS = 7;
   public final static int LOC_BACK = 8;
   public final static int LOC_BLOCK = 9;
   public final static int LOC_BUILD_SCHEDULE = 10;
   public final static int LOC_BUMP_REQUIRES_INTERNET = 11;
   public final static int LOC_CALENDAR = 12;
   public final static int LOC_CANCEL = 13;
   public final static int LOC_COMPANY = 14;
   public final static int LOC_CONTACT_ALREADY_EXISTS = 15;
   public final static int LOC_CONTACT_ALREADY_EXISTS_DEL = 16;
   public final static int LOC_CONTACTS = 17;
   /**
    * The day constants follow alphabetical order, not weekday order. LOC_DAY_FRIDAY is 18 and
    * LOC_DAY_MONDAY is 19, while LOC_DAY_MONDAY + 1 is 20, which is LOC_DAY_SATURDAY, not Tuesday.
    * A weekday number from a calendar therefore cannot become a text number by adding an offset.
    * It needs an explicit mapping.
    */
   public final static int LOC_DAY_FRIDAY = 18;
   public final static int LOC_DAY_MONDAY = 19;
   public final static int LOC_DAY_SATURDAY = 20;
   public final static int LOC_DAY_SUNDAY = 21;
   public final static int LOC_DAY_THURSDAY = 22;
   public final static int LOC_DAY_TUESDAY = 23;
   public final static int LOC_DAY_WEDNESDAY = 24;
   public final static int LOC_DID_YOU_KNOW = 25;
   public final static int LOC_DONE = 26;
   public final static int LOC_DOWNLOAD_ERROR = 27;
   public final static int LOC_DYK_ADD_TO_CALENDAR_STR = 28;
   public final static int LOC_DYK_EMAIL_LIKES_STR = 29;
   public final static int LOC_DYK_EMAIL_NOTES_STR = 30;
   public final static int LOC_DYK_PRESS_SLIDE_LEFT_RIGHT = 31;
   public final static int LOC_DYK_PROGRAM_TOP_LEVEL_STR = 32;
   public final static int LOC_DYK_TWITTER_STR = 33;
   public final static int LOC_EDIT = 34;
   public final static int LOC_EMAIL = 35;
   public final static int LOC_EMAIL_EVENT_NOTES = 36;
   public final static int LOC_EMAIL_NOTES = 37;
   public final static int LOC_EMAIL_NOTES_DESCRIPTION = 38;
   public final static int LOC_ENTER = 39;
   public final static int LOC_ENTER_NOTE = 40;
   public final static int LOC_ERROR = 41;
   /**
    * LOC_NORBERA_REPORT sits out of name order, between LOC_ERROR and LOC_EXHIBITOR. Its value 42
    * still lines up with strLan43, the 43rd array init adds. The array's position in init, not the
    * constant's name, decides which text a number selects.
    */
   public final static int LOC_NORBERA_REPORT = 42;
   public final static int LOC_EXHIBITOR = 43;
   public final static int LOC_EXHIBITOR_NOTES = 44;
   public final static int LOC_EXHIBITORS = 45;
   public final static int LOC_EXPO = 46;
   public final static int LOC_FAILED_TO_DECODE = 47;
   public final static int LOC_FEEDBACK = 48;
   public final static int LOC_INCLUDE_EXHIBITORS = 49;
   public final static int LOC_INCLUDE_SESSIONS = 50;
   public final static int LOC_INCLUDE_SLIDES = 51;
   public final static int LOC_INCLUDE_SPEAKERS = 52;
   public final static int LOC_INFO = 53;
   public final static int LOC_INTERNET_ERROR = 54;
   public final static int LOC_INTERNET_UNAVAILABLE_RECONNECT = 55;
   public final static int LOC_LIBRARY = 56;
   public final static int LOC_MAP = 57;
   public final static int LOC_MAPS = 58;
   public final static int LOC_MEDIA = 59;
   public final static int LOC_MEMBERS = 60;
   /**
    * The month constants are alphabetical too. LOC_MONTH_APR is 61 and LOC_MONTH_JAN is 65, so
    * LOC_MONTH_JAN + 1 gives 66, which is LOC_MONTH_JUL, not February. A caller holding a month
    * number from 1 to 12 needs its own lookup to reach these constants.
    */
   public final static int LOC_MONTH_APR = 61;
   public final static int LOC_MONTH_AUG = 62;
   public final static int LOC_MONTH_DEC = 63;
   public final static int LOC_MONTH_FEB = 64;
   public final static int LOC_MONTH_JAN = 65;
   public final static int LOC_MONTH_JUL = 66;
   public final static int LOC_MONTH_JUN = 67;
   public final static int LOC_MONTH_MAR = 68;
   public final static int LOC_MONTH_MAY = 69;
   public final static int LOC_MONTH_NOV = 70;
   public final static int LOC_MONTH_OCT = 71;
   public final static int LOC_MONTH_SEP = 72;
   public final static int LOC_MORE = 73;
   public final static int LOC_NETWORK_NOT_AVAILABLE = 74;
   public final static int LOC_NO_CONTACT_TO_SHARE = 75;
   public final static int LOC_NO_DESCRIPTION = 76;
   public final static int LOC_NO_RESULTS = 77;
   public final static int LOC_NO_SEARCH_RESULTS = 78;
   public final static int LOC_NO_SESSION = 79;
   public final static int LOC_NO_TWEETS_FOUND = 80;
   public final static int LOC_NOW = 81;
   public final static int LOC_OK = 82;
   public final static int LOC_PAPER = 83;
   public final static int LOC_PAPERS = 84;
   public final static int LOC_PASSWORD = 85;
   public final static int LOC_PLEASE_ADD_CONTACT_INFO = 86;
   public final static int LOC_PLEASE_CHECK_USERNAME = 87;
   public final static int LOC_PLEASE_WAIT_GATHER_TWEETS = 88;
   public final static int LOC_POPULAR = 89;
   public final static int LOC_PRESENTER = 90;
   public final static int LOC_PROGRAM = 91;
   public final static int LOC_PROGRAM_UPDATED = 92;
   public final static int LOC_PURCHASE_TICKETS = 93;
   public final static int LOC_RECEIVE = 94;
   public final static int LOC_REPORT = 95;
   public final static int LOC_REPORT_CREATED_WITH = 96;
   public final static int LOC_SAVE = 97;
   public final static int LOC_SCHEDULE = 98;
   public final static int LOC_SCHEDULE_EMPTY = 99;
   public final static int LOC_SCHEDULE_UPDATED = 100;
   public final static int LOC_SCHEDULED_SESSION = 101;
   public final static int LOC_SEARCH = 102;
   public final static int LOC_SEARCHING = 103;
   public final static int LOC_SEND = 104;
   public final static int LOC_SESSION = 105;
   public final static int LOC_SESSION_NOTES = 106;
   public final static int LOC_SESSIONS = 107;
   public final static int LOC_SETTINGS = 108;
   public final static int LOC_SHARE = 109;
   public final static int LOC_SLIDE_NOTES = 110;
   public final static int LOC_SLIDES = 111;
   public final static int LOC_SOME_FEATURES_NOT_PRESENT = 112;
   public final static int LOC_SPEAKER = 113;
   public final static int LOC_SPEAKER_NOTES = 114;
   public final static int LOC_SPEAKERS = 115;
   public final static int LOC_SUBMIT = 116;
   public final static int LOC_THUMBSUP = 117;
   public final static int LOC_TWEET_FAILED = 118;
   public final static int LOC_TWEET_SENT = 119;
   public final static int LOC_TWEET_SUCCESSFULLY = 120;
   public final static int LOC_TWITTER = 121;
   public final static int LOC_TWITTER_DOWN = 122;
   public final static int LOC_TWITTER_ERROR = 123;
   public final static int LOC_TWITTER_FEED = 124;
   public final static int LOC_TWITTER_OVERLOADED = 125;
   public final static int LOC_TWITTER_SETTINGS = 126;
   public final static int LOC_UNABLE_FIND_SESSION_IN_BLOCK = 127;
   public final static int LOC_UNABLE_RETRIEVE_MAP = 128;
   public final static int LOC_UNABLE_TO_DECODE = 129;
   public final static int LOC_UNABLE_TO_LOAD = 130;
   public final static int LOC_UPCOMING_SESSIONS = 131;
   public final static int LOC_UPDATE_RESTART = 132;
   public final static int LOC_USERNAME = 133;
   /**
    * LOC_VIEWED, at 134, is the highest text number and matches strLan135, the last array init
    * adds.
    */
   public final static int LOC_VIEWED = 134;

   /**
    * Equals both the number of LOC_ constants and the number of arrays init adds, which is 135.
    * Valid text numbers therefore run from 0 to NUM_LOC_MACROS - 1, and this value has to go up by
    * one for each appended text.
    */
   public final static int NUM_LOC_MACROS = 135;

   /**
    * Rows of the text table: entry i is the language array for text number i. It stays null until
    * init runs. GetString calls init first, but code that reads strList directly, such as a
    * subclass, has to make sure init has already run.
    */
   protected static List<String[]>strList;
   
   /**
    * Set by GetString after it calls init, not by init itself. The check in GetString therefore
    * only knows about loads that went through GetString.
    */
   protected static boolean initialized = false;
   /**
    * The language column that the one-argument GetString reads. It starts at 0, so every lookup
    * returns the first entry of its row, the English text, until SetLanguage changes it.
    */
   protected static int language = 0;
   
   /**
    * Stores the language column for later one-argument GetString calls. The value is not checked:
    * a number outside the column range is accepted here and only fails later, with
    * ArrayIndexOutOfBoundsException, when GetString indexes a row. The field is shared, so the
    * change applies to every caller. Strings already fetched keep their old language.
    */
   public static void SetLanguage( int newLanguage)
   {
      language = newLanguage;
   }

   // One entry per language, indexed by the language number
   private static String[] strLan1 = new String[] { "Native smartphone application<br>Easy implementation<br>Any-time updates<br>Social media integration<br>Highly scalable", "Native smartphone application<br>Easy implementation<br>Any-time updates<br>Social media integration<br>Highly scalable", "Native smartphone application<br>Easy implementation<br>Any-time updates<br>Social media integration<br>Highly scalable", "Native smartphone application<br>Easy implementation<br>Any-time updates<br>Social media integration<br>Highly scalable", "Native smartphone application<br>Easy implementation<br>Any-time updates<br>Social media integration<br>Highly scalable", "Native smartphone application<br>Easy implementation<br>Any-time updates<br>Social media integration<br>Highly scalable" };
   /**
    * Column order, as the texts show, is 0 English, 1 Portuguese, 2 German, 3 Dutch, 4 Spanish,
    * and 5 a second Spanish column with the same text as column 4. strLan2 is text number 1,
    * LOC_ABOUT_NORBERA, so GetString(1, 2) returns its third entry, the German one. The row above,
    * text 0, joins its lines with <br> tags. It displays as intended only in a view that
    * interprets HTML; a plain text field shows the tags literally.
    */
   private static String[] strLan2 = new String[] { "About NorbeRa", "Informações sobre o NorbeRa", "Mehr über NorbeRa", "Verdere informatie over NorbeRa", "Sobre NorbeRa", "Sobre NorbeRa" };
   private static String[] strLan3 = new String[] { "Discover the 21st century interactive event program", "Descubra o programa de interação para eventos do século 21", "Entdecken Sie das interaktive Konferenzprogramm der Zukunft", "Ontdek het interactieve programma van de 21ste eeuw!", "Descubra el programa interactivo del siglo 21", "Descubra el programa interactivo del siglo 21" };
   /**
    * strLan4 is LOC_ALERT_SCHEDULE_UPDATE (3). Every row needs as many entries as the highest
    * language number in use plus one. The language number applies to every row alike, so a short
    * row would throw only for the languages it lacks.
    */
   private static String[] strLan4 = new String[] { "Alert! Schedule data has been updated. Select OK to close the app then restart.", "Atenção! Programação atualizada. Selecione OK para fechar o aplicativo e reiniciar.", "Achtung! Ihr Programm wurde aktualisiert. Bitte wählen Sie OK und starten Sie die App, um die neuen Daten zu laden.", "Attentie! Schedule data has been updated. Select OK to close the app then restart.", "¡Atención! Información ha sido actualizada.  Seleccione OK para reiniciar la aplicación.", "¡Atención! Información ha sido actualizada.  Seleccione OK para reiniciar la aplicación." };
   private static String[] strLan5 = new String[] { "Alerts", "Avisos", "Benachrichtigungen", "Alerts", "Avisos", "Avisos" };
   private static String[] strLan6 = new String[] { "Articles", "Artigos", "Artikel", "Artikel", "Artículos", "Artículos" };
   private static String[] strLan7 = new String[] { "Authentication error", "Erro de autenticação", "Authentifizierungsfehler", "Authentificatie error", "Error de autenticación", "Error de autenticación" };
   private static String[] strLan8 = new String[] { "Authors", "Autores", "Autoren", "Auteur", "Autores", "Autores" };
   private static String[] strLan9 = new String[] { "Back", "Voltar", "Zurück", "Terug", "Atrás", "Atrás" };
   private static String[] strLan10 = new String[] { "Block", "Período", "Zeitblock", "Tijdblok", "Periodo de tiempo", "Periodo de tiempo" };
   /**
    * strLan11 is LOC_BUILD_SCHEDULE (10). Each array's suffix is one more than its constant's
    * value, because init adds strLanN at position N - 1. This offset is the quickest check of a
    * pairing when editing.
    */
   private static String[] strLan11 = new String[] { "Touch here to build your schedule.", "Toque aqui para montar sua agenda.", "Drücken Sie hier, um Ihren Planer zu füllen.", "Raak het scherm aan om uw schema op te maken", "Toque aquí para crear su agenda.", "Toque aquí para crear su agenda." };
   private static String[] strLan12 = new String[] { "Bump requires internet to work, try QR instead.", "É necessária conexão internet para o Bump. Tente QR como alternativa.", "Bump benötigt eine Internetverbindung. Versuchen Sie es mit QR.", "Bump requires internet to work, try QR instead.", "Bump requiere el internet para funcionar, intente QR como alternativa", "Bump requiere el internet para funcionar, intente QR como alternativa" };
   private static String[] strLan13 = new String[] { "Calendar", "Calendário", "Kalender", "Kalender", "Calendario", "Calendario" };
   private static String[] strLan14 = new String[] { "Cancel", "Cancelar", "Abbrechen", "Annuleren", "Cancelar", "Cancelar" };
   private static String[] strLan15 = new String[] { "Company", "Empresa", "Company", "Bedrijf", "Empresa", "Empresa" };
   private static String[] strLan16 = new String[] { "Contact Already Exists", "Contato já existente", "Kontakt existiert bereits", "Contact bestaat al", "Contacto ya existe", "Contacto ya existe" };
   private static String[] strLan17 = new String[] { "contact already exists, delete existing contact to re-add", "Contato já existente. Delete o contato atual para substituí-lo", "Dieser Kontakt existiert bereits. Löschen Sie die Kontaktdaten um sie erneut hinzuzufügen.", "Contact bestaat al, delete existing contact to re-add", "Contacto ya existe, suprima el contacto existente para añadirlo otra vez", "Contacto ya existe, suprima el contacto existente para añadirlo otra vez" };
   private static String[] strLan18 = new String[] { "Contacts", "Contatos", "Kontakte", "Contacten", "Contactos", "Contactos" };
   /**
    * Day texts 18 to 24 run in the alphabetical order of their constants: Friday (strLan19, value
    * 18), then Monday, Saturday, Sunday, Thursday, Tuesday, and Wednesday (strLan25, value 24).
    * The Portuguese column uses the short weekday forms, such as Sexta for Friday.
    */
   private static String[] strLan19 = new String[] { "Friday", "Sexta", "Freitag", "Vrijdag", "Viernes", "Viernes" };
   private static String[] strLan20 = new String[] { "Monday", "Segunda", "Montag", "Maandag", "Lunes", "Lunes" };
   private static String[] strLan21 = new String[] { "Saturday", "Sábado", "Samstag", "Zaterdag", "Sábado", "Sábado" };
   private static String[] strLan22 = new String[] { "Sunday", "Domingo", "Sonntag", "Zondag", "Domingo", "Domingo" };
   private static String[] strLan23 = new String[] { "Thursday", "Quinta", "Donnerstag", "Donderdag", "Jueves", "Jueves" };
   private static String[] strLan24 = new String[] { "Tuesday", "Terça", "Dienstag", "Dinsdag", "Martes", "Martes" };
   private static String[] strLan25 = new String[] { "Wednesday", "Quarta", "Mittwoch", "Woensdag", "Miércoles", "Miércoles" };
   private static String[] strLan26 = new String[] { "Did you know?", "Você sabia?", "Tip", "Tip", "¿Sabe usted?", "¿Sabe usted?" };
   /**
    * strLan27 is LOC_DONE (26). Columns 1 and 3 hold OK, the same text as strLan83, LOC_OK (82).
    * Different text numbers can return equal strings, so a caller cannot tell which text it got by
    * comparing the result with another lookup.
    */
   private static String[] strLan27 = new String[] { "Done", "OK", "Fertig", "OK", "Completa", "Completa" };
   private static String[] strLan28 = new String[] { "Download Error", "Falha no download", "Download Fehler", "Download Error", "Error con el download", "Error con el download" };
   private static String[] strLan29 = new String[] { "To add items here, select them from the session detail view.", "Para adicionar itens aqui, selecione-os na tela 'detalhamento'", "Fügen Sie Termine via der Veranstaltungdetailsansicht Ihrem Kalender hinzu", "Om items toe te voegen, selecteer de gewenste items van de onderstaande sessies", "Para añadir artículos aquí, escógalas en la sección 'detalles de la sesión'", "Para añadir artículos aquí, escógalas en la sección 'detalles de la sesión'" };
   private static String[] strLan30 = new String[] { "Email your liked items by selecting Email Notes from the More... tab.", "Envie os itens selecionados por email, selecionando Enviar Anotações na opção Extras...", "Senden Sie markierte Posten via 'Email Notizen' im 'Mehr ...'-Tab.", "Stuur uw favorieten via 'Email Notes' onder de 'Meer' tab. ", "Mande por email sus objetos aficionados por selecionar 'Mande Notas' en la pestaña 'Extras...'", "Mande por email sus objetos aficionados por selecionar 'Mande Notas' en la pestaña 'Extras...'" };
   private static String[] strLan31 = new String[] { "Email your notes by selecting Email Notes from the More... tab.", "Envie suas anotações por email, selecionando Enviar Anotações na opção Extras...", "Senden Sie Notizen via 'Email Notizen' im 'Mehr ...'-Tab.", "Stuur uw aantekeningen via 'Email Notes' onder de 'Meer' tab. ", "Mande por email sus notas por selecionar 'Mande Notas' en la pestaña 'Extras...'", "Mande por email sus notas por selecionar 'Mande Notas' en la pestaña 'Extras...'" };
   private static String[] strLan32 = new String[] { "Press the left or right edges of the slide to move back or forward.", "Toque nas margens esquerda ou direita do slide para voltar ou avançar", "Wählen Sie den linken oder rechten Folienrand, um die letzte oder nächste Folie zu sehen.", "Kies de linker of rechter marge van de slidefunctie om terug of verder te gaan. ", "Toque los márgenes a la izquierda o a la derecha de la diapositiva para avanzar o volver atrás", "Toque los márgenes a la izquierda o a la derecha de la diapositiva para avanzar o volver atrás" };
   private static String[] strLan33 = new String[] { "You can always go back to the top-level menu by pressing Program on the tab bar below.", "Para retornar ao menu principal, selecione Programação na barra de opções inferior.", "Der Programmtab bringt Sie zur Hauptansicht zurück.", "Kies de programmatoets om terug te keren naar het beginmenu. ", "Siempre se puede volver al menu principal por selecciona 'Programa' en la pestaña abajo", "Siempre se puede volver al menu principal por selecciona 'Programa' en la pestaña abajo" };
   private static String[] strLan34 = new String[] { "Twitter allows you to stay up-to-date with what's happening at the event. To send tweets, register at twitter.com and include", "Twitter mantém você atualizado com o que ocorre no evento. Para acessar, registre-se em twitter.com", "Twitter hält Sie über die Veranstaltung auf dem Laufenden. Melden Sie sich bei Twitter.com an, um selbst Tweets zu senden mit ", "Met behulp van Twitter blijft u op de hoogte van alle ontwikkelingen op het event. Om tweets te sturen kunt u zich registreren op twitter.com. ", "Twitter se permite mantenerse actualizado con lo que ocurre en el evento.  Para mandar tweets, registre en twitter.com y incluye", "Twitter se permite mantenerse actualizado con lo que ocurre en el evento.  Para mandar tweets, registre en twitter.com y incluye" };
   private static String[] strLan35 = new String[] { "Edit", "Editar", "Editieren", "Aanpassen", "Editar", "Editar" };
   /**
    * strLan36 (LOC_EMAIL, 35) repeats one word in all six columns. It still needs all six entries
    * so that every language number stays in range for this row.
    */
   private static String[] strLan36 = new String[] { "Email", "Email", "Email", "Email", "Email", "Email" };
   private static String[] strLan37 = new String[] { "Email Event Notes", "Enviar anotações", "Veranstaltungsbericht Senden", "Email aantekeningen event", "Mande notas de evento", "Mande notas de evento" };
   private static String[] strLan38 = new String[] { "Email Notes", "Enviar anotações", "Email Notizen", "Email aantekeningen", "Mande notas por email", "Mande notas por email" };
   private static String[] strLan39 = new String[] { "Email a record of your notes and liked items to yourself or a colleague.", "Envie por email anotações e itens selecionados, para si mesmo ou para um amigo", "Senden Sie einen Bericht aller Notizen und markierten Posten an sich selbst oder Ihre Kollegen und Freunde.", "Stuur een bericht met uw aantekeningen en favoriete items naar uzelf of een collega.", "Mande por email una copía de sus notas y objectos aficionados para si mismo o para un colega", "Mande por email una copía de sus notas y objectos aficionados para si mismo o para un colega" };
   private static String[] strLan40 = new String[] { "Enter", "Incluir", "Enter", "Enter", "Entrar", "Entrar" };
   private static String[] strLan41 = new String[] { "Enter Note", "Incluir anotações", "Notizen eintragen", "Aantekeningen toevoegen", "Incluir notas", "Incluir notas" };
   private static String[] strLan42 = new String[] { "Error", "Erro", "Fehler", "Fout", "Error", "Error" };
   /**
    * strLan43 holds the text for LOC_NORBERA_REPORT (42), the one constant placed out of name
    * order. Moving this array, or its add call in init, without changing the constant would make
    * lookups return a neighbouring text without any error.
    */
   private static String[] strLan43 = new String[] { "NorbeRa Report", "Anotações", "NorbeRa Bericht", "NorbeRa Bericht", "Informe de NorbeRa", "Informe de NorbeRa" };
   private static String[] strLan44 = new String[] { "Exhibitor", "Expositor", "Aussteller", "Exposant", "Expositor(a)", "Expositor(a)" };
   private static String[] strLan45 = new String[] { "Exhibitor Notes", "Anotações sobre expositores", "Ausstellernotizen", "Aantekeningen Exposant", "Notas sobre expositor(a)", "Notas sobre expositor(a)" };
   private static String[] strLan46 = new String[] { "Exhibitors", "Expositores", "Aussteller", "Exposant", "Expositores", "Expositores" };
   private static String[] strLan47 = new String[] { "Expo", "Exposição", "Expo", "Expo", "Exposición", "Exposición" };
   private static String[] strLan48 = new String[] { "Failed to Decode", "Falha ao decodificar", "Entschlüsselungsfehler", "Failed to Decode", "Falta de descodificar", "Falta de descodificar" };
   private static String[] strLan49 = new String[] { "Feedback", "Feedback", "Feedback", "Feedback", "Retroalimentación", "Retroalimentación" };
   private static String[] strLan50 = new String[] { "Include Exhibitors", "Incluir Expositores", "Mit Ausstellernotizen", "Inclusief exposanten", "Incluye expositores", "Incluye expositores" };
   private static String[] strLan51 = new String[] { "Include Sessions", "Incluir Eventos", "Mit Vortragnotizen", "Inclusief sessies", "Incluye sesiones", "Incluye sesiones" };
   private static String[] strLan52 = new String[] { "Include Slides", "Incluir Apresentações", "Mit Foliennotizen", "Inclusief presentatie ", "Incluye diapositivas", "Incluye diapositivas" };
   private static String[] strLan53 = new String[] { "Include Speakers", "Incluir Palestrantes", "Mit Rednernotizen", "Inclusief sprekers", "Incluye ponentes", "Incluye ponentes" };
   private static String[] strLan54 = new String[] { "Info", "Informações", "Info", "Info", "Información", "Información" };
   private static String[] strLan55 = new String[] { "Internet Error", "Erro de conexão", "Internetfehler", "Internet error", "Error de Internet", "Error de Internet" };
   private static String[] strLan56 = new String[] { "Internet unavailable, please reconnect and try again", "Internet não disponível. Reconecte-se e tente novamente.", "Internet nicht verfügbar. ", "Internet niet beschikbaar, probeert u het later nogmaals", "Internet no disponible, conecte de nuevo", "Internet no disponible, conecte de nuevo" };
   private static String[] strLan57 = new String[] { "Library", "Arquivos", "Archiv", "Archief", "Archivo", "Archivo" };
   private static String[] strLan58 = new String[] { "Map", "Mapa", "Plan", "Plattegrond", "Plano", "Plano" };
   private static String[] strLan59 = new String[] { "Maps", "Mapas", "Karten", "Kaarten", "Planos", "Planos" };
   private static String[] strLan60 = new String[] { "Media", "Arquivos", "Medien", "Media", "Media", "Media" };
   private static String[] strLan61 = new String[] { "Members", "Escritórios Exemplar", "Mitglieder", "Leden", "Miembros", "Miembros" };
   /**
    * Month abbreviations, texts 61 to 72, ordered by the English constant names: strLan62 is
    * LOC_MONTH_APR (61) and strLan73 is LOC_MONTH_SEP (72). The Portuguese and Spanish columns are
    * lower case, and GetString returns cells unchanged, so a caller that needs a capital must
    * change the case itself.
    */
   private static String[] strLan62 = new String[] { "Apr", "abr", "Apr", "Apr", "abr", "abr" };
   private static String[] strLan63 = new String[] { "Aug", "ago", "Aug", "Aug", "ago", "ago" };
   private static String[] strLan64 = new String[] { "Dec", "dez", "Dez", "Dec", "dic", "dic" };
   private static String[] strLan65 = new String[] { "Feb", "fev", "Feb", "Feb", "feb", "feb" };
   private static String[] strLan66 = new String[] { "Jan", "jan", "Jan", "Jan", "ene", "ene" };
   private static String[] strLan67 = new String[] { "Jul", "jul", "Jul", "Jul", "jul", "jul" };
   private static String[] strLan68 = new String[] { "Jun", "jun", "Jun", "Jun", "jun", "jun" };
   private static String[] strLan69 = new String[] { "Mar", "mar", "Mär", "Mar", "mar", "mar" };
   private static String[] strLan70 = new String[] { "May", "mai", "Mai", "Mei", "may", "may" };
   private static String[] strLan71 = new String[] { "Nov", "nov", "Nov", "Nov", "nov", "nov" };
   private static String[] strLan72 = new String[] { "Oct", "out", "Okt", "Okt", "oct", "oct" };
   private static String[] strLan73 = new String[] { "Sep", "set", "Sep", "Sep", "sep", "sep" };
   private static String[] strLan74 = new String[] { "More", "Extras", "Mehr", "Meer", "Extras", "Extras" };
   private static String[] strLan75 = new String[] { "Network not available", "Rede não disponível", "Keine Internetverbindung", "Geen netwerk beschikbaar", "Red no disponible", "Red no disponible" };
   private static String[] strLan76 = new String[] { "No contact to share", "Nenhum contato a compartilhar", "Keine Kontaktdaten gespeichert", "Geen contacten te share", "No hay contacto para compartir", "No hay contacto para compartir" };
   private static String[] strLan77 = new String[] { "No description for this item.", "Item sem descrição", "Keine Beschreibung.", "Geen omschrijving voor dit item", "No existe una descripción de este objeto.", "No existe una descripción de este objeto." };
   private static String[] strLan78 = new String[] { "No Results", "Item não encontrado", "Keine Ergebnisse", "Geen resultaten", "No resultos", "No resultos" };
   /**
    * strLan79 is LOC_NO_SEARCH_RESULTS (78). Its Portuguese text equals that of strLan78,
    * LOC_NO_RESULTS (77), another case of two text numbers giving the same string in one language.
    */
   private static String[] strLan79 = new String[] { "No Search Results", "Item não encontrado", "Keine Suchergebnisse", "Geen zoek resultaten", "No resultos econtrada", "No resultos econtrada" };
   private static String[] strLan80 = new String[] { "No Session", "Sem eventos", "Keine Veranstaltungen", "Geen sessie", "No sesión", "No sesión" };
   private static String[] strLan81 = new String[] { "No Twitter messages found.", "Não foram encontradas mensagens do Twitter", "Keine Tweets gefunden.", "Geen Tweets gevonden", "No mensajes encontradas de Twitter", "No mensajes encontradas de Twitter" };
   private static String[] strLan82 = new String[] { "Now", "Agora", "Jetzt", "Nu", "Ahora", "Ahora" };
   private static String[] strLan83 = new String[] { "OK", "OK", "OK", "OK", "OK", "OK" };
   private static String[] strLan84 = new String[] { "Paper", "Artigo", "Artikel", "Artikel", "Artículo", "Artículo" };
   private static String[] strLan85 = new String[] { "Papers", "Artigos", "Dokumente", "Document", "Artículos", "Artículos" };
   /**
    * strLan86 is LOC_PASSWORD (85). Case and spacing differ between columns: column 0 is lower
    * case and column 2 ends with a space. GetString does not trim, so the caller receives these
    * cells exactly as written.
    */
   private static String[] strLan86 = new String[] { "password", "Senha", "Kennwort ", "Wachtwoord", "contraseña", "contraseña" };
   private static String[] strLan87 = new String[] { "Please add your contact information to share.", "Adicione a informação do contato a compartilhar", "Bitte geben Sie Ihre Daten ein, um Visitenkarten zu tauschen.", "Please add your contact information to share.", "Por favor, añade su información para compartirla", "Por favor, añade su información para compartirla" };
   private static String[] strLan88 = new String[] { "Please check your username and password and try again.", "Verifique usuário e senha, e tente novamente.", "Bitte Benutzernamen und Passwort neu eingeben.", "Controleer uw gebruikersnaam en wachtwoord en probeer opnieuw", "Verifique su usuario y contraseña y intente otra vez", "Verifique su usuario y contraseña y intente otra vez" };
   private static String[] strLan89 = new String[] { "Please wait one moment while we gather some Tweets.", "Por favor aguarde enquanto selecionamos Tweets", "Bitte warten Sie einen Augenblick während wir Tweets sammeln.", "Een moment a.u.b. uw tweets worden verzameld", "Por favor espere un momento mientras que coleccionamos unos tweets", "Por favor espere un momento mientras que coleccionamos unos tweets" };
   private static String[] strLan90 = new String[] { "Popular", "Popular", "Popular", "Populair", "Popular", "Popular" };
   private static String[] strLan91 = new String[] { "Presenter", "Apresentador", "Redner", "Spreker", "Presentador(a)", "Presentador(a)" };
   private static String[] strLan92 = new String[] { "Program", "Programação", "Programm", "Programma", "Programa", "Programa" };
   private static String[] strLan93 = new String[] { "Program updated", "Programa atualizado", "Programm wurde aktualisiert", "Programma is geactualiseerd", "Programa actualizado", "Programa actualizado" };
   private static String[] strLan94 = new String[] { "Purchase tickets", "Comprar entradas", "Tickets kaufen", "Tickets kopen", "Comprar entradas", "Comprar entradas" };
   private static String[] strLan95 = new String[] { "Receive", "Receber", "Empfangen", "Ontvangen", "Recibir", "Recibir" };
   private static String[] strLan96 = new String[] { "Report", "Relatório", "Bericht", "Verslag", "Informe", "Informe" };
   private static String[] strLan97 = new String[] { "Report created with", "Relatório criado com", "Bericht gestaltet mit", "Verslag gemaakt met", "Informe creado con", "Informe creado con" };
   private static String[] strLan98 = new String[] { "Save", "Salvar", "Speichern", "Opslaan", "Guardar", "Guardar" };
   /**
    * strLan99 is LOC_SCHEDULE (98). The next two arrays back LOC_SCHEDULE_EMPTY (99) and
    * LOC_SCHEDULE_UPDATED (100), and all three must keep this order to stay matched with their
    * constants.
    */
   private static String[] strLan99 = new String[] { "Schedule", "Agenda", "Planer", "Schema", "Programa", "Programa" };
   private static String[] strLan100 = new String[] { "Your schedule is empty!", "Sua agenda está vazia!", "Ihr Zeitplaner ist leer!", "Uw schema is leeg!", "¡Su agenda es vacía!", "¡Su agenda es vacía!" };
   private static String[] strLan101 = new String[] { "Schedule updated", "Programação atualizada", "Programm aktualisiert", "Schedule updated", "Programa actualizado", "Programa actualizado" };
   private static String[] strLan102 = new String[] { "Your Scheduled Session:", "Seus compromissos agendados:", "Geplante Veranstaltungen:", "Uw ingeplande sessies:", "Sus sesiones previstos:", "Sus sesiones previstos:" };
   private static String[] strLan103 = new String[] { "Search", "Localizar", "Suche", "Zoeken", "Buscar", "Buscar" };
   private static String[] strLan104 = new String[] { "Searching", "Procurando", "Suchen ...", "Zoekt ", "Buscando", "Buscando" };
   private static String[] strLan105 = new String[] { "Send", "Enviar", "Senden", "Zenden", "Enviar", "Enviar" };
   private static String[] strLan106 = new String[] { "Session", "Evento", "Vortrag", "Sessie ", "Sesión", "Sesión" };
   private static String[] strLan107 = new String[] { "Session Notes", "Anotações sobre Evento", "Vortragsnotizen", "Sessie Notities", "Notas sobre sesión", "Notas sobre sesión" };
   private static String[] strLan108 = new String[] { "Sessions", "Eventos", "Vorträge", "Sessies", "Sesiones", "Sesiones" };
   private static String[] strLan109 = new String[] { "Settings", "Configurações", "Einstellungen", "Instellingen", "Configuraciones", "Configuraciones" };
   private static String[] strLan110 = new String[] { "Share", "Compartilhe", "Share", "Share", "Compartir", "Compartir" };
   private static String[] strLan111 = new String[] { "Slide Notes", "Anotações sobre Apresentação", "Foliennotizen", "Slide Notities", "Notas sobre diapositiva", "Notas sobre diapositiva" };
   private static String[] strLan112 = new String[] { "Slides", "Apresentações", "Folien", "Slides", "Diapositivas", "Diapositivas" };
   private static String[] strLan113 = new String[] { "Some features of this application may not be present.", "Algumas funcionalidades deste programa podem não estar disponíveis.", "Einige Funktionen sind nicht verfügbar.", "Sommige functies van deze app. zijn mogelijk niet beschikbaar. ", "Algunas funciones de esta aplicación pudiera no estar disponible", "Algunas funciones de esta aplicación pudiera no estar disponible" };
   private static String[] strLan114 = new String[] { "Speaker", "Palestrante", "Redner", "Spreker", "Ponente", "Ponente" };
   private static String[] strLan115 = new String[] { "Speaker Notes", "Anotações sobre Palestrante", "Rednernotizen", "Spreker Notities", "Notas sobre ponente", "Notas sobre ponente" };
   /**
    * strLan116 is LOC_SPEAKERS (115). Its German and Spanish cells equal those of LOC_SPEAKER
    * (113), so singular and plural can come out the same in those languages.
    */
   private static String[] strLan116 = new String[] { "Speakers", "Palestrantes", "Redner", "Sprekers ", "Ponente", "Ponente" };
   private static String[] strLan117 = new String[] { "Submit", "Enviar", "Senden", "Versturen", "Enviar", "Enviar" };
   private static String[] strLan118 = new String[] { "Thumbs up", "Gostei!", "Stern", "Ster", "Luz verde", "Luz verde" };
   private static String[] strLan119 = new String[] { "Tweet Failed, check username/password in settings.", "Falha no envio do tweet. Verifique usuário/senha em Extras, Informações, Configurações", "Tweet erfolglos. Bitte Benutzername/Passwort unter 'Settings' prüfen.", "Tweet mislukt, controleer a.u.b. uw gebruikersnaam en wachtwoord onder instellingen. ", "Falta de enviar tweet, verifique su usuario y contraseña en las configuraciones", "Falta de enviar tweet, verifique su usuario y contraseña en las configuraciones" };
   private static String[] strLan120 = new String[] { "Tweet sent!", "Tweet enviado!", "Tweet gesendet.", "Tweet verzonden", "¡Tweet enviado!", "¡Tweet enviado!" };
   private static String[] strLan121 = new String[] { "The tweet was successfully sent.", "Tweet enviado com sucesso.", "Tweet wurde erfolgreich gesendet.", "Tweet is succesvol verzonden", "Tweet enviado con éxito", "Tweet enviado con éxito" };
   private static String[] strLan122 = new String[] { "Twitter", "Twitter", "Twitter", "Twitter", "Twitter", "Twitter" };
   /**
    * strLan123 is LOC_TWITTER_DOWN (122). Its German text matches that of strLan126,
    * LOC_TWITTER_OVERLOADED (125), so a German user sees one message for both cases.
    */
   private static String[] strLan123 = new String[] { "Twitter is down, please wait a few seconds and try again.", "Sem conexão com Twitter. Aguarde um instante e tente novamente.", "Twitter ist nicht verfügbar. Bitte probieren Sie es später.", "Twitter is momenteel niet beschikbaar. Probeert u het later nog een keer. ", "Twitter no está disponible, espere un momento y intente otra vez", "Twitter no está disponible, espere un momento y intente otra vez" };
   private static String[] strLan124 = new String[] { "Twitter Error", "Erro no Twitter", "Twitterfehler", "Twitter Error", "Error de Twitter", "Error de Twitter" };
   private static String[] strLan125 = new String[] { "Twitter Feed", "Tweets do evento", "Twitter Feed", "Twitter Feed", "Twitter Feed", "Twitter Feed" };
   private static String[] strLan126 = new String[] { "Twitter is overloaded, please wait a few seconds and try again.", "Twitter sobrecarregado. Aguarde um instante e tente novamente.", "Twitter ist nicht verfügbar. Bitte probieren Sie es später.", "Twitter is overbelast, probeert u het later nog een keer. ", "Twitter está sobrecargado, espere un momento y intente otra vez", "Twitter está sobrecargado, espere un momento y intente otra vez" };
   private static String[] strLan127 = new String[] { "Twitter Settings", "Configurações do Twitter", "Twitter Einstellungen", "Twitter instellingen", "Configuraciones de Twitter", "Configuraciones de Twitter" };
   private static String[] strLan128 = new String[] { "Unable to find a session that matches this time block", "Não foi possível localizar eventos no período escolhido", "Keine Veranstaltungen in diesem Zeitraum", "Het is niet mogelijk een sessie te vinden onder dit tijdblok. ", "No es posible encontrar una sesión durante la hora eligida", "No es posible encontrar una sesión durante la hora eligida" };
   private static String[] strLan129 = new String[] { "Unable to retrieve map", "Falha no carregamento do mapa", "Plan konnte nicht geladen werden", "Unable to retrieve map", "Falta de cargar el mapa", "Falta de cargar el mapa" };
   private static String[] strLan130 = new String[] { "Unable to decode contact information", "Falha ao decodificar informações do contato", "Kontaktdaten konnten nicht entschlüsselt werden.", "Unable to decode contact information", "Falta de descodificar información del contacto", "Falta de descodificar información del contacto" };
   private static String[] strLan131 = new String[] { "Unable to load", "Falha no carregamento", "Laden nicht möglich", "Laden niet mogelijk", "Falta de cargar", "Falta de cargar" };
   private static String[] strLan132 = new String[] { "Upcoming Sessions", "Programados eventos", "Bevorstehende Termine", "Aanstaande sessies", "Próximos sesiones", "Próximos sesiones" };
   private static String[] strLan133 = new String[] { "The content update has been downloaded successfully and the app will close now. You must restart the application to load the new data.", "O download de novos conteúdos foi realizado com sucesso, e o aplicativo será fechado. Reinicie o programa para carregar os novos dados.", "Ihr Programm wurde erfolgreich aktualisiert und die App muss geschlossen werden. Bitte starten Sie die App neu, um die neuen Informationen zu laden.", "De inhoud update is succesvol gedownload. De app. sluit nu af. Herstart u alstublieft de applicatie om de nieuwe data te laden. ", "La actualización del contenido se ha descargado correctamente y la aplicación se cerrará ahora. Debe reiniciar la aplicación para cargar los nuevos datos.", "La actualización del contenido se ha descargado correctamente y la aplicación se cerrará ahora. Debe reiniciar la aplicación para cargar los nuevos datos." };
   /**
    * strLan134 is LOC_USERNAME (133). Like the password row, its cells differ in case and some
    * keep a trailing space, which GetString passes through unchanged.
    */
   private static String[] strLan134 = new String[] { "username", "Nome de usuário ", "Benutzername ", "Gebruikersnaam", "usuario", "usuario" };
   /**
    * strLan135 is the last row, text 134 (LOC_VIEWED). A text appended after it also needs an add
    * call at the end of init, a constant with value 135, and NUM_LOC_MACROS raised to 136.
    */
   private static String[] strLan135 = new String[] { "Viewed", "Acessados", "Archiv", "Geschiedenis", "Visto", "Visto" };
   
   /**
    * Builds strList from scratch. It allocates a new ArrayList and appends the 135 arrays in
    * suffix order, so afterwards strList.get(i) is strLan(i+1). ArrayList.add stores the array
    * reference, so the list and the strLan field point at the same array. init does not set
    * initialized, so if it is called directly, the first GetString call still runs it again and
    * replaces the list.
    */
   public static void init()
   {
      // Allocating the list here, rather than once at the field, makes a repeated call reset the
      // table. Without it, a second call would append another 135 rows after index 134.
      strList = new ArrayList<String[]>();
      
      // Position 0: LOC_ABOUT_DESC.
      strList.add( strLan1 );
      strList.add( strLan2 );
      strList.add( strLan3 );
      strList.add( strLan4 );
      strList.add( strLan5 );
      strList.add( strLan6 );
      strList.add( strLan7 );
      strList.add( strLan8 );
      strList.add( strLan9 );
      strList.add( strLan10 );
      strList.add( strLan11 );
      strList.add( strLan12 );
      strList.add( strLan13 );
      strList.add( strLan14 );
      strList.add( strLan15 );
      strList.add( strLan16 );
      strList.add( strLan17 );
      strList.add( strLan18 );
      // Position 18, LOC_DAY_FRIDAY. The seven day rows follow one another up to position 24.
      strList.add( strLan19 );
      strList.add( strLan20 );
      strList.add( strLan21 );
      strList.add( strLan22 );
      strList.add( strLan23 );
      strList.add( strLan24 );
      strList.add( strLan25 );
      strList.add( strLan26 );
      strList.add( strLan27 );
      strList.add( strLan28 );
      strList.add( strLan29 );
      strList.add( strLan30 );
      strList.add( strLan31 );
      strList.add( strLan32 );
      strList.add( strLan33 );
      strList.add( strLan34 );
      strList.add( strLan35 );
      strList.add( strLan36 );
      strList.add( strLan37 );
      strList.add( strLan38 );
      strList.add( strLan39 );
      strList.add( strLan40 );
      strList.add( strLan41 );
      strList.add( strLan42 );
      // Position 42, LOC_NORBERA_REPORT.
      strList.add( strLan43 );
      strList.add( strLan44 );
      strList.add( strLan45 );
      strList.add( strLan46 );
      strList.add( strLan47 );
      strList.add( strLan48 );
      strList.add( strLan49 );
      strList.add( strLan50 );
      strList.add( strLan51 );
      strList.add( strLan52 );
      strList.add( strLan53 );
      strList.add( strLan54 );
      strList.add( strLan55 );
      strList.add( strLan56 );
      strList.add( strLan57 );
      strList.add( strLan58 );
      strList.add( strLan59 );
      strList.add( strLan60 );
      strList.add( strLan61 );
      // Position 61, LOC_MONTH_APR. The twelve month rows continue to position 72.
      strList.add( strLan62 );
      strList.add( strLan63 );
      strList.add( strLan64 );
      strList.add( strLan65 );
      strList.add( strLan66 );
      strList.add( strLan67 );
      strList.add( strLan68 );
      strList.add( strLan69 );
      strList.add( strLan70 );
      strList.add( strLan71 );
      strList.add( strLan72 );
      strList.add( strLan73 );
      strList.add( strLan74 );
      strList.add( strLan75 );
      strList.add( strLan76 );
      strList.add( strLan77 );
      strList.add( strLan78 );
      strList.add( strLan79 );
      strList.add( strLan80 );
      strList.add( strLan81 );
      strList.add( strLan82 );
      strList.add( strLan83 );
      strList.add( strLan84 );
      strList.add( strLan85 );
      strList.add( strLan86 );
      strList.add( strLan87 );
      strList.add( strLan88 );
      strList.add( strLan89 );
      strList.add( strLan90 );
      strList.add( strLan91 );
      strList.add( strLan92 );
      strList.add( strLan93 );
      strList.add( strLan94 );
      strList.add( strLan95 );
      strList.add( strLan96 );
      strList.add( strLan97 );
      strList.add( strLan98 );
      strList.add( strLan99 );
      strList.add( strLan100 );
      strList.add( strLan101 );
      strList.add( strLan102 );
      strList.add( strLan103 );
      strList.add( strLan104 );
      strList.add( strLan105 );
      strList.add( strLan106 );
      strList.add( strLan107 );
      strList.add( strLan108 );
      strList.add( strLan109 );
      strList.add( strLan110 );
      strList.add( strLan111 );
      strList.add( strLan112 );
      strList.add( strLan113 );
      strList.add( strLan114 );
      strList.add( strLan115 );
      strList.add( strLan116 );
      strList.add( strLan117 );
      strList.add( strLan118 );
      strList.add( strLan119 );
      strList.add( strLan120 );
      strList.add( strLan121 );
      strList.add( strLan122 );
      strList.add( strLan123 );
      strList.add( strLan124 );
      strList.add( strLan125 );
      strList.add( strLan126 );
      strList.add( strLan127 );
      strList.add( strLan128 );
      strList.add( strLan129 );
      strList.add( strLan130 );
      strList.add( strLan131 );
      strList.add( strLan132 );
      strList.add( strLan133 );
      strList.add( strLan134 );
      // Position 134, LOC_VIEWED. The list now holds NUM_LOC_MACROS rows.
      strList.add( strLan135 );
   }

   // return the string for the language set with SetLanguage
   public static String GetString( int str_macro)
   {
      // Loads the table on first use. init runs on the first call, and the flag stops later calls
      // from rebuilding the list.
      if ( initialized == false )
      {
         init();
         initialized = true;
      }

      // Does two lookups: the row for str_macro from the list, then the cell for the current
      // language. A text number outside 0 to 134 makes ArrayList.get throw
      // IndexOutOfBoundsException, and a language number outside the row makes the array access
      // throw ArrayIndexOutOfBoundsException. For example, with language 1, GetString(LOC_BACK)
      // reads row 8, which is strLan9, and returns Voltar.
      return strList.get( str_macro)[language];
   }
   
   /**
    * Does the same lookup as the one-argument form, but the caller picks the language column, and
    * the shared language field is neither read nor changed. For example, GetString(LOC_DAY_SUNDAY,
    * 3) reads row 21, strLan22, and returns Zondag whatever SetLanguage last stored.
    */
   public static String GetString( int str_macro, int lang_macro )
   {
      // Either overload may be the first call into the class, so both carry the same lazy load of
      // the table.
      if ( initialized == false )
      {
         init();
         initialized = true;
      }

      // lang_macro indexes the row directly with no range check. In the rows here, 4 and 5 give
      // the same Spanish text. A negative value, or one at or beyond the row length, throws
      // ArrayIndexOutOfBoundsException.
      return strList.get( str_macro)[lang_macro];   
   }
}
