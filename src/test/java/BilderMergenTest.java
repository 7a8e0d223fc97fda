/*
 * Drives a real, running bilderMergen_07 sketch through JUnit. Each test opens the sketch window
 * and posts mouse presses and releases at the sketch's own screen coordinates, waiting a few
 * frames after every event. It then checks public sketch fields, the strings the sketch drew and
 * pixel colours. warten is the only synchronisation with the sketch's drawing thread, and
 * pruefeFarbe tolerates a deviation of one per channel.
 */
import static org.junit.Assert.*;

import java.awt.Cursor;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import processing.core.PApplet;
import processing.core.PConstants;
import processing.core.PImage;
import processing.event.MouseEvent;

/**
 * Startet die echte Skizze im Fenster und bedient sie mit Mausereignissen an ihren eigenen
 * Koordinaten.
 */
public class BilderMergenTest {
	bilderMergen_07 sketch;
	/**
	 * Synchronized because the sketch adds to this list while drawing, and the test thread reads
	 * it.
	 */
	final List<String> texte = Collections.synchronizedList(new ArrayList<String>()); // alle geschriebenen Texte

	@Before
	public void starten() {
		// The anonymous subclass records each string passed to this text overload before drawing
		// it normally, so tests can assert which messages appeared.
		sketch = new bilderMergen_07() {
			public void text(String str, float x, float y) {
				texte.add(str);
				super.text(str, x, y);}};
		PApplet.runSketch(new String[] {"bilderMergen_07"}, sketch);
		// Three frames let setup and the first draw finish before any test reads fields or pixels.
		warten(3);
	}

	@After
	public void beenden() {
		sketch.dispose();
		// The sketch and its window are both disposed, so the next test's runSketch starts from a
		// fresh window.
		sketch.frame.dispose();
	}

	@Test
	public void startZeigtSeiteNullDerBildauswahl() {
		assertEquals("BildWahl", sketch.programmZustand);
		for (int r = 0; r < 5; r++) {
			for (int s = 0; s < 4; s++) {
				// On page 0, stapelBild[r*10+s] fills bild[r*4+s]; for example, r=1, s=2 maps
				// stapelBild[12] to bild[6].
				assertSame(sketch.stapelBild[r * 10 + s], sketch.bild[r * 4 + s]);}}
		assertTrue(texte.contains("Das 3. Bild - Bildauswahl"));
		assertTrue(texte.contains("Melancholie"));
		pruefeFarbe(sketch.get(130, 190), 128, 128, 128);
	}

	@Test
	public void hoechstensZweiBilderWaehlbar() {
		klickeBild(0, 0);
		klickeBild(1, 0);
		assertEquals(2, sketch.bildAnzahl);
		assertSame(sketch.bild[0], sketch.auswahlBild[0]);
		assertSame(sketch.bild[4], sketch.auswahlBild[1]);

		// klickeBild(2, 0) targets bild index 2*4+0 = 8; as a third selection it is refused and
		// leaves bildWahl[8] false.
		klickeBild(2, 0);
		assertEquals(2, sketch.bildAnzahl);
		assertFalse(sketch.bildWahl[8]);
		assertTrue(texte.contains("Es dürfen nur 2 Bilder ausgewählt werden! Vor neuer Wahl, zuerst ein Bild abwählen"));

		// das erste abwählen: das zweite rückt in Platz 0
		klickeBild(0, 0);
		assertEquals(1, sketch.bildAnzahl);
		assertFalse(sketch.bildWahl[0]);
		assertSame(sketch.bild[4], sketch.auswahlBild[0]);
		// The freed slot 1 is reset to black.
		pruefeFarbe(sketch.auswahlBild[1].get(0, 0), 0, 0, 0);
	}

	@Test
	public void blaetternBehaeltMarkierung() {
		klickeBild(0, 1); // stapelBild[1]
		klicken(1150, 71);
		assertEquals(1, sketch.seite);
		assertTrue(sketch.bildWahl[0]); // stapelBild[1] steht auf Seite 1 oben
		for (int i = 0; i < 6; i++) {
			klicken(1150, 71);}
		assertEquals(6, sketch.seite);
		// The shown pairs fit stapelBild index r*10+s+seite: on page 6, 4*10+3+6 = 49 lands in
		// bild[19], and on page 1, stapelBild[1] lands in bild[0].
		assertSame(sketch.stapelBild[49], sketch.bild[19]);

		for (int i = 0; i < 7; i++) {
			// The seventh back click happens at page 0, and the page stays at 0.
			klicken(1150, 36);}
		assertEquals(0, sketch.seite);
		// The mark follows the image back to bild[1], not the slot it occupied on page 1.
		assertTrue(sketch.bildWahl[1]);
		assertFalse(sketch.bildWahl[0]);
	}

	@Test
	public void zusammenfuegenAusZweiGewaehltenBildern() {
		zumMergen();
		assertEquals("Merge", sketch.programmZustand);
		assertTrue(texte.contains("Das 3. Bild - Zusammenfügen"));
		// Red and blue at strength 1 with type 1 average to about 127, 0, 127.
		pruefeFarbe(sketch.auswahlBild[2].get(300, 200), 127, 0, 127);
	}

	@Test
	public void schiebereglerAendernStaerkeUndErgebnis() {
		zumMergen();
		// Clicking the bottom of a slider sets its strength to 0; clicking the middle, at y 196,
		// sets it to 0.5.
		klicken(538, 295); // Regler 1 ganz unten
		assertEquals(0f, sketch.staerkeBild1, 0.001f);
		assertEquals(1f, sketch.staerkeBild2, 0f);
		pruefeFarbe(sketch.auswahlBild[2].get(300, 200), 0, 0, 127);

		klicken(1038, 196); // Regler 2 in der Mitte
		assertEquals(0.5f, sketch.staerkeBild2, 0.001f);
		// Blue 255 at strength 0.5, averaged with a zeroed image 1, gives about 63.
		pruefeFarbe(sketch.auswahlBild[2].get(300, 200), 0, 0, 63);
	}

	@Test
	public void mergetypKnopfUndDieAchtRegeln() {
		zumMergen();
		// Uniform inputs make every expected value traceable: type 1 gives (200+60)/2 = 130, type
		// 2 clamps 200+60 to 255, type 3 gives |200-60| = 140, and type 4 gives 200*60/255 ≈ 47.
		sketch.auswahlBild[0] = flaeche(200, 100, 40);
		sketch.auswahlBild[1] = flaeche(60, 120, 250);
		// je Typ: x, y und die erwartete Farbe
		int[][][] erwartet = {
			{{300, 200, 130, 110, 145}},									// 1 Alpha-Additiv
			{{300, 200, 255, 220, 255}},									// 2 Additiv, gekappt
			{{300, 200, 140, 20, 210}},										// 3 Differenz
			{{300, 200, 47, 47, 39}},										// 4 Multiplizieren
			{{300, 200, 212, 172, 250}},									// 5 Negativ multiplizieren
			{{0, 1, 60, 120, 250}, {0, 0, 200, 100, 40}, {1, 1, 200, 100, 40}},	// 6 abwechselnd
			{{0, 0, 60, 120, 250}, {0, 9, 200, 100, 40}, {9, 0, 200, 100, 40}, {9, 11, 60, 120, 250}}, // 7 Blöcke
			{{300, 200, 145, 0, 255}}};										// 8 normiert

		// A click at y 15 lies above the button and leaves mergeTyp at 1.
		klicken(1205, 15); // über dem Knopf: kein Wechsel
		// Nine rounds let the type wrap from 8 back to 1, hence the check with (typ-1)%8+1.
		for (int typ = 1; typ <= 9; typ++) {
			assertEquals((typ - 1) % 8 + 1, sketch.mergeTyp);
			for (int[] p : erwartet[(typ - 1) % 8]) {
				pruefeFarbe(sketch.auswahlBild[2].get(p[0], p[1]), p[2], p[3], p[4]);}
			klicken(1205, 50);}
	}

	@Test
	public void histogrammeAnUndAus() {
		klickeBild(0, 0);
		PImage zweiteilig = flaeche(128, 128, 128); // links schwarz, rechts grau
		for (int y = 0; y < 400; y++) {
			// Blackens the left 300 pixels of each 600-pixel row.
			Arrays.fill(zweiteilig.pixels, y * 600, y * 600 + 300, 0xFF000000);}
		sketch.auswahlBild[0] = zweiteilig;
		klicken(1095, 36);
		assertTrue(sketch.zeigeHistogramm);
		// The histogram starts at x 1060, with brightness v at x 1060+v.
		assertTrue((sketch.get(1060 + 90, 190) >> 16 & 0xFF) > 200); // Balken für Helligkeit 90
		pruefeFarbe(sketch.get(1060 + 120, 190), 128, 128, 128);
		pruefeFarbe(sketch.get(1060 + 120, 340), 0, 0, 0);
		klicken(1095, 36);
		assertFalse(sketch.zeigeHistogramm);
		pruefeFarbe(sketch.get(1060 + 120, 190), 0, 0, 0);

		// im Zusammenfügen kommt das Ergebnis (links 64, rechts 128) dazu
		klickeBild(1, 0);
		klicken(1025, 37);
		klicken(1095, 36);
		assertTrue((sketch.get(1060 + 45, 391 + 60) >> 16 & 0xFF) > 200);
		pruefeFarbe(sketch.get(1060 + 120, 391 + 60), 128, 128, 128);
		klicken(1095, 36);
		pruefeFarbe(sketch.get(1060 + 120, 391 + 60), 0, 0, 0);
	}

	@Test
	public void pipetteZeigtFarbeDesPunktes() {
		for (int i = 0; i < 4; i++) {
			klicken(1150, 71);}
		klicken(1095, 71);
		assertTrue(sketch.zeigePipette);
		klickeBild(0, 3); // rot.png
		assertTrue(texte.contains("Rot: 255 Grün: 0 Blau: 0"));
		// While the pipette is active, a click reports the colour and selects nothing.
		assertEquals(0, sketch.bildAnzahl);
	}

	@Test
	public void zurueckZurBildwahlSetztAllesZurueck() {
		zumMergen();
		klicken(1205, 50);
		klicken(538, 295);
		klicken(1025, 37);
		assertEquals("BildWahl", sketch.programmZustand);
		assertEquals(0, sketch.bildAnzahl);
		assertEquals(0, sketch.seite);
		assertEquals(1, sketch.mergeTyp);
		assertEquals(1f, sketch.staerkeBild1, 0f);
		for (int i = 0; i < 3; i++) {
			pruefeFarbe(sketch.auswahlBild[i].get(0, 0), 0, 0, 0);}
		assertSame(sketch.stapelBild[0], sketch.bild[0]);
		assertFalse(sketch.bildWahl[3] || sketch.bildWahl[11]);
	}

	@Test
	public void handUeberAktivemKnopf() {
		maus(MouseEvent.MOVE, 1150, 71); // vor
		assertEquals(Cursor.HAND_CURSOR, sketch.getCursor().getType());
		// The merge button counts as inactive until two images are chosen.
		maus(MouseEvent.MOVE, 1025, 37); // Zusammenfügen, ohne 2 gewählte Bilder nicht aktiv
		assertEquals(Cursor.DEFAULT_CURSOR, sketch.getCursor().getType());
	}

	@Test
	public void infoOeffnetHilfeUndSkizzeLaeuftWeiter() {
		klicken(1205, 71);
		warten(5);
		// The check runs only after five more frames, so the sketch must keep drawing after
		// opening help.
		assertTrue(new File("Hilfe-Datei.pdf").isFile());
	}

	/** Seite 4, rot.png und blau.png wählen, dann zusammenfügen (Typ 1, Stärken 1). */
	void zumMergen() {
		// Four forward clicks reach page 4, where rot.png and blau.png lie in row 3.
		for (int i = 0; i < 4; i++) {
			klicken(1150, 71);}
		klickeBild(0, 3);
		klickeBild(2, 3);
		klicken(1025, 37);
	}

	void klickeBild(int spalte, int zeile) {
		// Tiles start at (130, 190) and are spaced 200 pixels by column and 150 by row.
		klicken(130 + spalte * 200, 190 + zeile * 150);
	}

	void klicken(int x, int y) {
		maus(MouseEvent.PRESS, x, y);
		maus(MouseEvent.RELEASE, x, y);
	}

	void maus(int art, int x, int y) {
		// postEvent queues the event for the sketch's thread, so the following wait gives it time
		// to be handled.
		sketch.postEvent(new MouseEvent(null, System.currentTimeMillis(), art, 0, x, y, PConstants.LEFT, 1));
		warten(3);
	}

	/** Wartet, bis die Skizze weitere Bilder gezeichnet hat; schlägt fehl, wenn sie stehen bleibt. */
	void warten(int bilder) {
		int ziel = sketch.frameCount + bilder;
		long ende = System.currentTimeMillis() + 10000;
		while (sketch.frameCount < ziel) {
			// The loop fails once ten seconds pass without frameCount reaching the target.
			assertTrue("die Skizze zeichnet nicht mehr", System.currentTimeMillis() < ende);
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);}}
	}

	PImage flaeche(int r, int g, int b) {
		PImage bild = new PImage(600, 400, PConstants.RGB);
		// Packs the channels behind an opaque alpha byte.
		Arrays.fill(bild.pixels, 0xFF000000 | r << 16 | g << 8 | b);
		return bild;
	}

	void pruefeFarbe(int farbe, int r, int g, int b) {
		String text = Integer.toHexString(farbe) + " statt " + r + "," + g + "," + b;
		// A delta of 1 absorbs rounding in the sketch's blend arithmetic.
		assertEquals(text, r, farbe >> 16 & 0xFF, 1);
		assertEquals(text, g, farbe >> 8 & 0xFF, 1);
		assertEquals(text, b, farbe & 0xFF, 1);
	}
}
