/*
 * A Processing sketch that pages through a stack of 50 images, shown 20 at a time in five columns
 * of four, lets the user pick exactly two, and blends them pixel by pixel with one of eight merge
 * modes. Shared fields carry all state. programmZustand switches between the "BildWahl" and
 * "Merge" screens, and start marks that the current screen must be repainted once. bildWahl and
 * bildWahlAlle hold selection flags for the visible page and for the whole stack. draw runs every
 * frame, while mousePressed handles buttons, paging, selection, histograms and the pipette by
 * painting straight onto the canvas.
 */
import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PImage;

/**
 * The constructor runs initialisieren before Processing calls setup, so every array exists by the
 * time setup fills it.
 */
public class bilderMergen_07 extends PApplet {
	/**
	 * Index is column * 4 + row, the same layout as bildWahl; bilderZeigen refills it from
	 * stapelBild on every page change.
	 */
	PImage[]	bild;							// 20 Bilder zur Anzeige
	/**
	 * Laid out as five groups of ten, one group per column heading: stapelBild[g * 10 + k] is the
	 * k-th image of column g.
	 */
	PImage[]	stapelBild;						// 50 Bilder zur Anzeige
	/**
	 * Slots 0 and 1 hold the two picked images and slot 2 receives the merge result, which the
	 * merge-screen histogram reads.
	 */
	PImage[]	auswahlBild;					// die 2 Bilder die gewählt wurden
	PImage 		button_Hist;					// Icon wechselt: Histogramm an/aus
	PImage 		button_Pip;					// Icon wechselt: Pipette aus/an
	PImage 		button_Vor;					// Icon wechselt: Vorwärts für 20 Bilder
	PImage 		button_Ret;					// Icon wechselt: Retour für 20 Bilder
	PImage 		button_Info;					// Icon wechselt: Hilfe-Datei
	PImage 		button_Typ;					// Icon wechselt: Mergeart
	
	/**
	 * Slider values from 0 to 1 that scale each image's colour channels before merging; both are
	 * reset to 1 when returning to the selection screen.
	 */
	float 		staerkeBild1;
	float 		staerkeBild2;
		
	/**
	 * Only ever assigned the literals "BildWahl" and "Merge", and every check compares against
	 * those same literals with ==.
	 */
	String 		programmZustand;				// Bildwahl oder Merge
	String[]	ueberschrift;					// Spalten-Überschriften
	/**
	 * One flag per visible tile, indexed column * 4 + row like bild.
	 */
	boolean[]	bildWahl;						// aktuelle 20 Bilder
	/**
	 * Indexed column * 10 + row + seite, matching the position of the image in stapelBild.
	 */
	boolean[] 	bildWahlAlle;					// die 50 Bilder
	/**
	 * Set whenever a screen must be repainted in full; the next draw paints it and clears the
	 * flag, and several click handlers wait for it to be false.
	 */
	boolean 	start;
	boolean 	zeigeHistogramm;
	boolean 	zeigePipette;
	/**
	 * When true, bilderZeigen keeps the restored highlights; when false, it clears every bildWahl
	 * flag it draws.
	 */
	boolean		vorRetButton;
	int			mergeTyp;
	int			mergeTypMax;
	/**
	 * Also serves as the index of the next free slot in auswahlBild.
	 */
	int			bildAnzahl; 					// Anzahl ausgewählter Bilder, max. 2
	/**
	 * Page offset within each group of ten; with maxSeite 6, the last page shows items 6 to 9 of
	 * every group.
	 */
	int			seite;
	int			maxSeite;
	/**
	 * Column X0 holds the merge/back button, X1 histogram and pipette, X2 back and forward, and X3
	 * merge type and help; Y0 to Y2 are the rows.
	 */
	int			button_PosX0;
	int			button_PosX1;
	int			button_PosX2;
	int			button_PosX3;
	int			button_PosY0;
	int			button_PosY1;
	int			button_PosY2;
	/**
	 * Top-left corner of the histogram panel; posHisY is 130 on the selection screen and 91 on the
	 * merge screen.
	 */
	int			posHisX;
	int			posHisY;
	
	/**
	 * Built in setup with 18 frames read from button_00.gif to button_17.gif.
	 */
	AniSprite animation; 

	public void setup() {
		size(1280, 720);
		background(0);
		smooth();
		// All three selection slots start as the black image, so histograms and merges have a
		// valid image to read before anything is picked.
		auswahlBild[0] = loadImage("schwarz.png");
		auswahlBild[1] = loadImage("schwarz.png");
		auswahlBild[2] = loadImage("schwarz.png");
		frameRate(24.0f);
		// With the prefix "button_" and 18 frames, AniSprite loads button_00.gif to button_17.gif.
		animation = new AniSprite("button_", 18);
		ueberschrift[0] = "Chaos";
		ueberschrift[1] = "Ordnung";
		ueberschrift[2] = "Ekel";
		ueberschrift[3] = "Freude";
		ueberschrift[4] = "Melancholie";
		// Page p shows items p to p+3 of each group, so items 0 to 9 of a group must stay in
		// column order.
		stapelBild[0] = loadImage("chaos_01.png");
		stapelBild[1] = loadImage("chaos_02.png");
		stapelBild[2] = loadImage("chaos_07.png");
		stapelBild[3] = loadImage("chaos_08.png");
		stapelBild[4] = loadImage("nacht_06.png");
		stapelBild[5] = loadImage("nacht_05.png");
		stapelBild[6] = loadImage("chaos_06.png"); 
		stapelBild[7] = loadImage("rot.png");
		stapelBild[8] = loadImage("farbkreisRot.png");
		stapelBild[9] = loadImage("orange.png");
		stapelBild[10] = loadImage("ordnung_02.png");
		stapelBild[11] = loadImage("ordnung_03.png");
		stapelBild[12] = loadImage("ordnung_04.png");
		stapelBild[13] = loadImage("ordnung_11.png");
		stapelBild[14] = loadImage("ordnung_10.png");
		stapelBild[15] = loadImage("ordnung_07.png");
		stapelBild[16] = loadImage("karte_02.png");
		stapelBild[17] = loadImage("gelb.png");
		stapelBild[18] = loadImage("farbkreisGelb.png");
		stapelBild[19] = loadImage("violett.png");
		stapelBild[20] = loadImage("ekel_01.png");
		stapelBild[21] = loadImage("ekel_02.png");
		stapelBild[22] = loadImage("ekel_03.png");
		stapelBild[23] = loadImage("ekel_04.png");
		stapelBild[24] = loadImage("schildOrange.png");
		stapelBild[25] = loadImage("schwarz.png"); // Platzhalter
		stapelBild[26] = loadImage("schwarz.png"); // Platzhalter
		stapelBild[27] = loadImage("blau.png"); 
		stapelBild[28] = loadImage("farbkreisBlau.png");
		stapelBild[29] = loadImage("gruen.png");
		stapelBild[30] = loadImage("froehlich_01.png");
		stapelBild[31] = loadImage("froehlich_04.png");
		stapelBild[32] = loadImage("froehlich_02.png");
		stapelBild[33] = loadImage("ordnung_06.png");
		stapelBild[34] = loadImage("froehlich_05.png");
		stapelBild[35] = loadImage("froehlich_03.png");
		stapelBild[36] = loadImage("froehlich_08.png");
		stapelBild[37] = loadImage("froehlich_10.png");
		stapelBild[38] = loadImage("farbkreisGruen.png");
		stapelBild[39] = loadImage("weiss.png");
		stapelBild[40] = loadImage("melanchonisch_05.png");
		stapelBild[41] = loadImage("melanchonisch_03.png");
		stapelBild[42] = loadImage("melanchonisch_01.png"); 
		stapelBild[43] = loadImage("melanchonisch_08.png");
		stapelBild[44] = loadImage("melanchonisch_02.png");
		stapelBild[45] = loadImage("melanchonisch_06.png");
		stapelBild[46] = loadImage("melanchonisch_07.png");
		stapelBild[47] = loadImage("melanchonisch_04.png");
		stapelBild[48] = loadImage("kanu.png");
		stapelBild[49] = loadImage("nacht_04.png");

	}

	/**
	 * Called every frame at 24 fps. Screen content is painted only while start is true, so each
	 * screen is drawn once per switch and afterwards only changed by the mouse handlers.
	 * animationButton runs on every frame to keep the cursor up to date.
	 */
	public void draw() {
		if (programmZustand == "BildWahl") {
			titelzeileSchreiben();
			zeigeBilderAuswahl();
			animationButton();
		}
		
		if (programmZustand == "Merge") {
			zeigeBilderGewaehlt();
			animationButton();
			// While the mouse is held on the merge screen, a slider is re-read when the cursor
			// lies inside its 24x204 hit box, and the merge is recomputed on every frame of the
			// press.
			if (mousePressed == true) {
				if (mousePressedInArea(526, 91, 24, 204)) {
					// schieberegler returns 1.0 with the knob at the top and 0.0 with the knob at
					// the bottom.
					staerkeBild1 = schieberegler(533, 91, 291);}
				if (mousePressedInArea(1026, 91, 24, 204)) {
					staerkeBild2 = schieberegler(1033, 91, 291);}
				mergeBildMitBild(auswahlBild[0], auswahlBild[1], staerkeBild1, staerkeBild2, mergeTyp);}}
		}

	/**
	 * Every click runs through this fixed sequence of independent if blocks, so one click can
	 * trigger more than one. The merge button sets programmZustand to "Merge" and start to true,
	 * and the later back-to-selection block requires !start, so that same click cannot switch
	 * straight back.
	 */
	public void mousePressed() {
		// The pressed icon stays visible until mouseReleased draws info_1 again.
		if (mousePressedInArea(button_PosX3, button_PosY2, 50, 33)) { // Hilfe-Datei. Button Press
				open("Hilfe-Datei.pdf");
				button_Info = loadImage("info_2.png");
				image(button_Info, button_PosX3, button_PosY2);}
		// The !start guard ignores the click that has just entered merge mode.
		if (programmZustand == "Merge" && mousePressedInArea(button_PosX3, button_PosY1, 50, 33) && !start) {
				button_Typ = loadImage("buttonTyp_02.png");
				image(button_Typ, button_PosX3, button_PosY1);
				// Cycles through 1 to 8, so pressing the button at 8 wraps to 1.
				mergeTyp++; if (mergeTyp > mergeTypMax) {mergeTyp = 1;}
				// The flag is set and then handled at once: the next block draws a 180x430 rect
				// over the area of all three histograms and shows the "off" icon, so changing the
				// merge type hides the histograms.
				zeigeHistogramm = true;

				if (zeigeHistogramm == true) {
					posHisY = 91;
					zeigeHistogramm = false;
					button_Hist = loadImage("histogramm_1.png");
					rect(posHisX, posHisY, 180, 430);
					image(button_Hist, button_PosX1, button_PosY1, 50, 33);}}
			
		// Switching to merge mode needs exactly two selected images.
		if (programmZustand == "BildWahl" && bildAnzahl == 2 && mousePressedInArea(button_PosX0, button_PosY0, 50, 50)) { // 2 ausgewählten Bildern zusammenfügen
				programmZustand = "Merge";
				start = true;
				cursor(ARROW);
				zeigeHistogramm = false;
				zeigePipette = false;}
		
		// Resets all selection state and blacks out the whole window; start makes draw repaint
		// page 0 on the next frame.
		if (programmZustand == "Merge" && mousePressedInArea(button_PosX0, button_PosY0, 50, 50) && !start) { // zurück zur Bildwahl
				programmZustand = "BildWahl";
				start = true;
				bildAnzahl = 0;
				auswahlBild[0] = loadImage("schwarz.png");
				auswahlBild[1] = loadImage("schwarz.png");
				auswahlBild[2] = loadImage("schwarz.png");
				mergeTyp = 1;
				cursor(ARROW);
				zeigeHistogramm = false;
				zeigePipette = false;
				vorRetButton = false;
				seite = 0;
			// All 50 stack flags are cleared here, and bildWahl is cleared by bilderZeigen because
			// vorRetButton is now false.
			for (int s = 0; s <= 49; s++) {
				bildWahlAlle[s] = false;} // 50 boolsche Werte = 50 Fotos
				staerkeBild1 = 1;
				staerkeBild2 = 1;
				fill(0);
				stroke(0);
				rect(0, 0, width, height);}
			
		// The histogram toggle shows two histograms on the selection screen and three on the merge
		// screen, where the third is the merge result, stacked 150 px apart.
		if (mousePressedInArea(button_PosX1, button_PosY1, 50, 33)) { // Histogramm kleine Fenster, Button press
			if (programmZustand == "BildWahl") {
				posHisY = 130;
			} else {
				posHisY = 91;
			}
			if (zeigeHistogramm == false) {
				button_Hist = loadImage("histogramm_2.png");
				zeigeHistogramm = true;
				histogrammAnzeigen(auswahlBild[0], posHisX, posHisY);
				histogrammAnzeigen(auswahlBild[1], posHisX, posHisY + 150);
				if (programmZustand == "Merge") {
					histogrammAnzeigen(auswahlBild[2], posHisX, posHisY + 300);}
			} else {
				button_Hist = loadImage("histogramm_1.png");
				zeigeHistogramm = false;
				fill(0);
				stroke(0);
				if (programmZustand == "BildWahl") {
					// 280 px covers two 120-px histograms spaced 150 px apart, and 430 px covers
					// three.
					rect(posHisX, posHisY, 180, 280);
				} else {
					rect(posHisX, posHisY, 180, 430);}
				}
			image(button_Hist, button_PosX1, button_PosY1, 50, 33);}

		// The baseline of the pipette readout depends on the screen, because the merge screen has
		// a third histogram above it.
		int xPip;
		int yPip;
		if (programmZustand == "BildWahl") {
			xPip = 1050;
			yPip = 442;
		} else { 
			xPip = 1070;
			yPip = 540;
		}

		// Switching the pipette off also paints over its text strip, which runs from 15 px above
		// the baseline.
		if (mousePressedInArea(button_PosX1, button_PosY2, 50, 33)) { // Pipette Button press
				
				if (zeigePipette == false) {
					button_Pip = loadImage("pipette_2.png");
					zeigePipette = true;
					cursor(CROSS);
				} else {
					button_Pip = loadImage("pipette_1.png");
					zeigePipette = false;
					cursor(ARROW);
					stroke(0);
					fill(0);
					rect(xPip, yPip - 15, 200, 20);}
			image(button_Pip, button_PosX1, button_PosY2, 50, 33);} 


		// Forward paging first writes the current page's 20 flags back to bildWahlAlle at column *
		// 10 + row + seite, then steps seite and loads the new page's flags. At seite 0, the tile
		// at column 2, row 1 is bildWahl[9] and is saved to bildWahlAlle[21]; after the step,
		// bildWahl[9] reads bildWahlAlle[22].
		if (programmZustand == "BildWahl" && mousePressedInArea(button_PosX2, button_PosY2, 50, 33) && seite < maxSeite) { // vorwaerts Button press
		 
			// Lets bilderZeigen draw the restored highlights instead of clearing them.
			vorRetButton = true;
			button_Vor = loadImage("vorwaerts_2.png");
			button_Ret = loadImage("retour_1.png");
			image(button_Vor, button_PosX2, button_PosY2);
			image(button_Ret, button_PosX2, button_PosY1);
			for (int r = 0; r < 5; r++) {       							// Spalte
				for (int s = 0; s < 4; s++) { 								// Zeile
					bildWahlAlle[r * 10 + s + seite] = bildWahl[r * 4 + s];}} // True/False 20 Bilder aktueller Seite im 50er Array ablegen
			seite++; 														// Seite der 50 Bilder
			for (int r = 0; r < 5; r++) { 									//20 True/False Werte von 50 laden für neue Seite
				for (int s = 0; s < 4; s++) { 
					bildWahl[r * 4 + s] = bildWahlAlle[r * 10 + s + seite];}}
			bilderZeigen(seite);}
 

		// Mirrors the forward block: it saves the flags under the current seite before
		// decrementing and loading the previous page.
		if (programmZustand == "BildWahl" && mousePressedInArea(button_PosX2, button_PosY1, 50, 33) && seite > 0) { // retour Button press

			vorRetButton = true;
			button_Vor = loadImage("vorwaerts_1.png");
			button_Ret = loadImage("retour_2.png");
			image(button_Vor, button_PosX2, button_PosY2);
			image(button_Ret, button_PosX2, button_PosY1);  
			for (int r = 0; r < 5; r++) { 									// Spalte
				for (int s = 0; s < 4; s++) { 								// Zeile
					bildWahlAlle[r * 10 + s + seite] = bildWahl[r * 4 + s];}} // True/False 20 Bilder aktueller Seite im 50er Array speichern
			seite--;
			for (int r = 0; r < 5; r++) { 									//20 True/False Werte von 50 laden für neue Seite
				for (int s = 0; s < 4; s++) { 
					bildWahl[r * 4 + s] = bildWahlAlle[r * 10 + s + seite];}}

			bilderZeigen(seite);}

		// Samples the canvas pixel under the mouse, so it reports whatever is drawn there,
		// including highlight frames and overlays.
		if (zeigePipette == true && mousePressedInArea(0, 80, width, 690)) { //Pipette Farbe Werte anzeigen
				
				int rot 		= (int) red(get(mouseX, mouseY));
				int gruen 		= (int) green(get(mouseX, mouseY));
				int blau 		= (int) blue(get(mouseX, mouseY));
				String farbText = "Rot: " + rot + " Grün: " + gruen + " Blau: " + blau;

			stroke(0);
			fill(0);
			rect(xPip, yPip - 15, 200, 20);
				
			PFont font = loadFont("UniversLTStd-Light-48.vlw");
			stroke(255);
			fill(255);
			textFont(font, 15);
			textAlign(LEFT);
			text(farbText, xPip, yPip);}
			
		// Tile selection works only while the pipette is off. A tile at column s, row r occupies
		// 180x120 px starting at (40 + s * 200, 130 + r * 150).
		if (programmZustand == "BildWahl" && zeigePipette == false) { // Bildauswahl
				for (int s = 0; s < 5; s++) { 								// Spalten
					for (int r = 0; r < 4; r++) { 							// Zeilen
						if (mousePressedInArea(40 + s * 200, 130 + r * 150, 180, 120)) {
						
							// When a tile is selected, a red rect is drawn at its normal position
							// and the image 10 px up and to the left, which leaves a red offset
							// edge. The image goes into auswahlBild[bildAnzahl], so the first pick
							// lands in slot 0 and the second in slot 1.
							if (bildWahl[s * 4 + r] == false) {
								if (bildAnzahl < 2) {
									fill(200, 50, 0);
									stroke(200, 50, 0);
									rect(40 + s * 200, 130 + r * 150, 179, 119);
									image(bild[s * 4 + r], 30 + s * 200, 115 + r * 150, 180, 120);
									bildWahl[s * 4 + r] = true;
									auswahlBild[bildAnzahl] = bild[s * 4 + r];
								
									bildAnzahl++;
								
									if (zeigeHistogramm == true) {
									
										histogrammAnzeigen(auswahlBild[0], posHisX, posHisY);
										histogrammAnzeigen(auswahlBild[1], posHisX, posHisY + 150);
									}
									// The merge button icon appears only once the second image is
									// chosen.
									if (bildAnzahl == 2) {
										image(loadImage("button_1.png"), button_PosX0, button_PosY0, 50, 50);}
								} else {
									fill(255, 255, 0);
									stroke(255, 255, 0);
									rect(335, 55, 600, 20);
									fill(200, 0, 0);
									textFont(loadFont("UniversLTStd-Light-48.vlw"), 15);
									textAlign(CENTER);
									text("Es dürfen nur 2 Bilder ausgewählt werden! Vor neuer Wahl, zuerst ein Bild abwählen", width / 2, 70);}
							} else {
								fill(0);
								stroke(0);
								rect(30 + s * 200, 115 + r * 150, 180, 120); // Bildfeld löschen
								image(bild[s * 4 + r], 40 + s * 200, 130 + r * 150, 180, 120);
								bildWahl[s * 4 + r] = false;
								bildAnzahl--;
								if (bild[s * 4 + r] == auswahlBild[0]) {
									auswahlBild[0] = auswahlBild[1];}
								auswahlBild[1] = loadImage("schwarz.png");
								if (zeigeHistogramm == true) {
									histogrammAnzeigen(auswahlBild[0], posHisX, posHisY);
									histogrammAnzeigen(auswahlBild[1], posHisX, posHisY + 150);}
								fill(0);
								stroke(0);
								rect(335, 55, 600, 20);
								// Removes the warning banner and hides the merge button, because
								// fewer than two images are now selected.
								rect(button_PosX0, button_PosY0, 50, 50);}
				}}}}	
		redraw();
	}

	/**
	 * Restores the unpressed icons drawn by mousePressed; which icons these are depends on the
	 * current screen.
	 */
	public void mouseReleased() {
		if (programmZustand == "BildWahl") {
			button_Vor = loadImage("vorwaerts_1.png");
			button_Ret = loadImage("retour_1.png");
			image(button_Vor, button_PosX2, button_PosY2);
			image(button_Ret, button_PosX2, button_PosY1);
		} else {
			button_Typ = loadImage("buttonTyp_01.png");
			image(button_Typ, button_PosX3, button_PosY1);}
		button_Info = loadImage("info_1.png");
		image(button_Info, button_PosX3, button_PosY2);
	redraw();}

		/**
		 * Sets the cursor on every frame, with later checks overriding earlier ones: the arrow is
		 * the default, a cross while the pipette is on, an arrow again over the two slider tracks
		 * on the merge screen, and a hand over any active button. bildAnzahl stays 2 on the merge
		 * screen, so the back button there also shows the hand.
		 */
		public void animationButton() { // Cursor je nach Position über aktiven Buttons setzen
			stroke(0);
			fill(0);
			cursor(ARROW);
			if (zeigePipette == true) {
				cursor(CROSS);}
			// x 531 to 545 and 1031 to 1045 span the two slider tracks drawn at x 533 and 1033.
			if ((zeigePipette == true && programmZustand == "Merge") && (((mouseX > 531 & mouseX < 545) & (mouseY > 89 & mouseY < 291)) || ((mouseX > 1031 & mouseX < 1045) & (mouseY > 89 & mouseY < 291)))) {
				cursor(ARROW);}
			if (((mouseX > button_PosX0 && mouseX < button_PosX0 + 50) && (mouseY > button_PosY0 && mouseY < button_PosY0 + 50) && bildAnzahl == 2) || // in Merge option oder neue Wahl
				((mouseX > button_PosX1 && mouseX < button_PosX1 + 50) && (mouseY > button_PosY1 && mouseY < button_PosY1 + 33)) || // histogramm
				((mouseX > button_PosX1 && mouseX < button_PosX1 + 50) && (mouseY > button_PosY2 && mouseY < button_PosY2 + 33)) || // pipette
				((mouseX > button_PosX2 && mouseX < button_PosX2 + 50) && (mouseY > button_PosY1 && mouseY < button_PosY1 + 33) && programmZustand == "BildWahl") || // retour seite zurück 20 Bilder
				((mouseX > button_PosX2 && mouseX < button_PosX2 + 50) && (mouseY > button_PosY2 && mouseY < button_PosY2 + 33) && programmZustand == "BildWahl") || // vorwaerts 20 nächste Bilder
				((mouseX > button_PosX3 && mouseX < button_PosX3 + 50) && (mouseY > button_PosY1 && mouseY < button_PosY1 + 33) && programmZustand == "Merge") || // anderer Mergetyp
				((mouseX > button_PosX3 && mouseX < button_PosX3 + 50) && (mouseY > button_PosY2 && mouseY < button_PosY2 + 33))) {
				cursor(HAND);}}

		/**
		 * Does nothing unless start is true. It then clears the window, draws the fixed icons,
		 * adds the column headings on the selection screen only, and writes the title.
		 */
		public void titelzeileSchreiben() {
			if (start == true) {
			    fill(0);
			    stroke(0);
			    rect(0, 0, width, height);

			    button_Hist = loadImage("histogramm_1.png");
			    button_Pip = loadImage("pipette_1.png");
			    button_Info = loadImage("info_1.png");
			    image(button_Hist, button_PosX1, button_PosY1);
			    image(button_Pip, button_PosX1, button_PosY2);
			    image(button_Info, button_PosX3, button_PosY2);

			    PFont font;
			    float fontSize;
			    String titelText;
			    fill(255);

			    if (programmZustand == "BildWahl") {
			        titelText = "Das 3. Bild - Bildauswahl";
			        fontSize = 15;
			        font = loadFont("UniversLTStd-Light-48.vlw");
			        textFont(font, fontSize);
			        textAlign(CENTER);

			        for (int i = 0; i < 5; i++) {
			            text(ueberschrift[i], 125 + i * 200, 110);
			        }

			        button_Vor = loadImage("vorwaerts_1.png");
			        button_Ret = loadImage("retour_1.png");
			        button_Typ = loadImage("buttonTyp_02.png");
			    } else {
			        titelText = "Das 3. Bild - Zusammenfügen";
			        // On the merge screen the back/forward icons use the "_2" images and the type
			        // icon uses "_01"; the selection screen uses the opposite variants.
			        button_Vor = loadImage("vorwaerts_2.png");
			        button_Ret = loadImage("retour_2.png");
			        button_Typ = loadImage("buttonTyp_01.png");
			    }

			    image(button_Ret, button_PosX2, button_PosY1);
			    image(button_Vor, button_PosX2, button_PosY2);
			    image(button_Typ, button_PosX3, button_PosY1);

			    font = loadFont("ScalaSans-Caps-32.vlw");
			    textFont(font, 30);
			    textAlign(CENTER);
			    text(titelText, width / 2, 40);
			}
		}


		/**
		 * Draws the current page once, then clears start, which also unblocks the click handlers
		 * guarded by !start.
		 */
		public void zeigeBilderAuswahl() {
			if (start == true) {
				bilderZeigen(seite);
			start = false;}}

		/**
		 * Fills bild so that column r, row s holds stapelBild[r * 10 + s + seitenNr]; with
		 * seitenNr 2, column 3 shows stapelBild[32] to [35]. The five loops are that formula
		 * written out once per column. It then repaints the grid and draws highlights only when
		 * vorRetButton is set.
		 */
		public void bilderZeigen(int seitenNr) {
			int indexBild;

			int r = 0;
			for (int s = 0; s < 4; s++) { 
				indexBild = s + seitenNr;
				bild[r * 4 + s] = stapelBild[indexBild];}

			r = 1;
			for (int s = 0; s < 4; s++) { 
				indexBild = s + 10 + seitenNr;  
				bild[r * 4 + s] = stapelBild[indexBild];}

			r = 2;
			for (int s = 0; s < 4; s++) { 
				indexBild = s + 20 + seitenNr; 
				bild[r * 4 + s] = stapelBild[indexBild];}

			r = 3;
			for (int s = 0; s < 4; s++) { 
				indexBild = s + 30 + seitenNr; 
				bild[r * 4 + s] = stapelBild[indexBild];}

			r = 4;
			for (int s = 0; s < 4; s++) { 
				indexBild = s + 40 + seitenNr; 
				bild[r * 4 + s] = stapelBild[indexBild];}

		stroke(0);
		fill(0);
		// Covers the grid area below the title, stopping left of the histogram panel at x 1060.
		rect(0, 115, 1030, 690);

		for (r = 0; r < 5; r++) { // 5
			for (int s = 0; s < 4; s++) { // 4
				if (vorRetButton == true && bildWahl[r * 4 + s] == true) {
					fill(200, 50, 0);
					stroke(200, 50, 0);
					rect(40 + r * 200, 130 + s * 150, 179, 119);
					image(bild[r * 4 + s], 30 + r * 200, 115 + s * 150, 180, 120);
				} else {
					bildWahl[r * 4 + s] = false;
					image(bild[r * 4 + s], 40 + r * 200, 130 + s * 150, 180, 120);}}}
		}

		/**
		 * Draws the merge screen once: the title, the back button, both chosen images at 300x200,
		 * and a slider to the right of each.
		 */
		public void zeigeBilderGewaehlt() {
			if (start == true) {
				titelzeileSchreiben();
				image(loadImage("button_1.png"), button_PosX0, button_PosY0, 50, 50);
				image(auswahlBild[0], 228, 91, 300, 200);
				image(auswahlBild[1], 728, 91, 300, 200);
			
				// Each image spans 300 px from x 228 or 728, so the sliders at 533 and 1033 sit
				// just past the right edge.
				schieberegler(533, 91, 291);
				schieberegler(1033, 91, 291);
			start = false;}}

		/**
		 * Draws a vertical track from y1 to y2 with a 10-px knob. While the mouse is pressed, the
		 * knob top follows mouseY - 10, clamped to the range y1 to y2 - 10; otherwise it sits at
		 * y1, and the method returns 1.0. The value is printed below the track and returned.
		 */
		public float schieberegler(int x, int y1, int y2) {
			float regler; // Reglerstärke
			int y = y1;

			fill(0);
			stroke(0);
			rect(x, y1, 10, y2 - y1);
			stroke(255);
			line(x + 5, y1, x + 5, y2);
			line(x, y1, x + 10, y1);
			line(x, y2, x + 10, y2);
			line(x, (y1 + y2) / 2, x + 10, (y1 + y2) / 2);

			if (mousePressed == true) {
				// The 10-px offset places the knob's lower edge at the cursor.
				y = mouseY - 10;
	
				if (y > y2 - 10) {
					y = y2 - 10;}
	
				if (y < y1) {
					y = y1;}
	
				fill(255);
				rect(x, y, 10, 10);
	
				fill(0);
				stroke(0);
				// Clears the old value label before the new one is written.
				rect(x - 20, y2 + 5, 40, 20);
				
			} else {
				fill(255);
				rect(x, y, 10, 10);
			}
	
			// Maps the knob's top edge y, which lies between y1 and y2 - 10, to a strength value.
			// With y1 = 91 and y2 = 291: y 91 gives 1.0, y 186 gives 0.5, and y 281 gives 0.0.
			regler = 1 - (y - y1) / 190.0f;
			PFont font = loadFont("UniversLTStd-Light-48.vlw");
			fill(255);
			textFont(font, 12);
			textAlign(CENTER);
			text(regler, x, y2 + 20);
		return regler;}

		/**
		 * Returns true only while a button is held and the mouse lies in an inclusive rectangle.
		 * For example, area(526, 91, 24, 204) accepts x 526 to 550 and y 91 to 295.
		 */
		public boolean mousePressedInArea(int x, int y, int breite, int hoehe) {
				if (mousePressed) {
					if (mouseX >= x && mouseX <= x + breite && mouseY >= y && mouseY <= y + hoehe) {
						return true;}}
			return false;}

		/**
		 * Draws the image scaled to 180x120, then reads those pixels back from the canvas to count
		 * brightness, so the histogram describes the scaled picture as drawn. With colorMode(RGB,
		 * 180), brightness runs from 0 to 180, which gives 181 bins.
		 */
		public void histogrammAnzeigen(PImage bildQuelle, int posX, int posY) {
			// Helligkeits-Histogramm ermitteln
			colorMode(RGB, 180);
			int maxY = 120;
			int maxX = 180;
			int[] haeufigkeit = new int[maxX + 1];
			// Bild in fenster laden
			image(bildQuelle, posX, posY, maxX, maxY); 

			for (int x = 0; x < maxX; x++) { // Pixel zeile
				for (int y = 0; y < maxY; y++) { // Pixel spalte
					// The brightness value, 0 to 180, selects the bin directly.
					haeufigkeit[(int) brightness(get(x + posX, y + posY))]++;}} // Für den jeweiligen Brightness wird der haeufigkeit-Wert erhöht, Brightness-Wert bestimmt dabei die Speicherstelle im Haeufigkeits-Array.

				// Verteilung normalisieren, max. haeufigkeit ermitteln
				float maxhaeufigkeit = 0;
			
			for (int x = 0; x <= maxX; x++) {
				if (haeufigkeit[x] > maxhaeufigkeit) {
					maxhaeufigkeit = haeufigkeit[x];}}
			
			for (int x = 0; x <= maxX; x++) {
				// The fullest bin becomes 119 px tall, one less than the panel height, and the
				// other bins scale proportionally.
				haeufigkeit[x] = (int) (haeufigkeit[x] / maxhaeufigkeit * (maxY - 1)); // wert skalieren
			}
			// nur zeichnen, wenn nicht alle Pixel dieselbe Helligkeit haben
			if (maxhaeufigkeit != maxX * maxY) {
				// In the 0-to-180 colour mode, 180 is full white.
				stroke(maxX);
				// Draws every third bin as a vertical bar, bin 180 in the image's last column 179.
				// Heights are scaled so the largest bin is 119 px tall.
				for (int x = 0; x <= maxX; x = x + 3) {
					line(min(x, maxX - 1) + posX, maxY + posY - 1, min(x, maxX - 1) + posX, maxY - haeufigkeit[x] + posY - 1);}}

			// Restores the 0-to-255 range that all other drawing relies on.
			colorMode(RGB, 255);
		}

		/**
		 * Builds a 600x400 result image. Each pixel combines the two source pixels at the same
		 * coordinates, scaled by their strengths, using the mode chosen by typ. The result is
		 * shown at 552x368 and kept in auswahlBild[2]. The label follows the field mergeTyp while
		 * the pixels follow typ, and draw passes the field, so the two match.
		 */
		public void mergeBildMitBild(PImage bild1, PImage bild2, float staerke1, float staerke2, int typ) {
			PImage ergebnis = createImage(600, 400, RGB); // Ergebnis Bild initialisieren
			// Counters that drive the repeating runs of mode 7.
			int zaehl1 = 1;
			int zaehl2 = 1;

			fill(0, 0, 0);
			stroke(0, 0, 0);
			// Paints over the banner line before the mode label is written.
			rect(335, 55, 600, 20);
			fill(255, 255, 255);
			textFont(loadFont("UniversLTStd-Light-48.vlw"), 15);textAlign(CENTER);

			switch (mergeTyp) {
				case 1: text("Mergetyp: Alpha-Additiv", width / 2, 70); break;
				case 2: text("Mergetyp: Additiv", width / 2, 70); 		break;
				case 3: text("Mergetyp: Diffferenz", width / 2, 70); 	break;
				case 4: text("Mergetyp: Multiplizieren", width / 2, 70); break;
				case 5: text("Mergetyp: Negativ multiplizieren", width / 2, 70); break;
				case 6: text("Mergetyp: Pixel abwechslungsweise von links und rechts", width / 2, 70); break;
				case 7: text("Mergetyp: 10er Blöcke von Pixel sind gleich", width / 2, 70); break;
				case 8: text("Mergetyp: (Falsche) Normierte Überblendung", width / 2, 70); break;
			}

			for (int x = 0; x <= 600; x++) {
				// Mode 7 uses zaehl2 to count columns. The first 9 columns, and later each run of
				// 10, start zaehl1 at 1, so they begin with 9 rows from image 2. The runs of 11
				// columns in between start at 10 and begin with 11 rows from image 1. Rows then
				// alternate in runs of 10 from image 2 and 11 from image 1, which makes a block
				// pattern.
				if (mergeTyp == 7) {
					if (zaehl2 < 10) {
						zaehl1 = 1;
						zaehl2++;
					} else {
						zaehl1 = 10;
						zaehl2++;
						if (zaehl2 > 20) {
							zaehl2 = 0;}}
				}

				for (int y = 0; y <= 400; y++) {
					// Ergebnis Farben
					float roteFarbe;
					float grueneFarbe;
					float blaueFarbe;
			
					// Each channel is scaled by its image's strength; red 200 at strength 0.5
					// becomes 100.
					float roteFarbe1 = staerke1 * red(bild1.get(x, y)); 
					float grueneFarbe1 = staerke1 * green(bild1.get(x, y));
					float blaueFarbe1 = staerke1 * blue(bild1.get(x, y));

					float roteFarbe2 = staerke2 * red(bild2.get(x, y));
					float grueneFarbe2 = staerke2 * green(bild2.get(x, y));
					float blaueFarbe2 = staerke2 * blue(bild2.get(x, y));

					// Ergebnis Farben initialisieren
					roteFarbe = roteFarbe1; 
					// Image 1 is the default for any pixel a mode does not override, as in modes 6
					// and 7.
					grueneFarbe = grueneFarbe1; 
					blaueFarbe = blaueFarbe1;
					
					switch (typ) {
						// Average of both images; red 200 and 100 give 150.
						case 1:
							// Alpha Merge
							roteFarbe = (roteFarbe1 + roteFarbe2) / 2;
							grueneFarbe = (grueneFarbe1 + grueneFarbe2) / 2;
							blaueFarbe = (blaueFarbe1 + blaueFarbe2) / 2;
							break;
						// Channel sum; red 200 and 100 give 300.
						case 2:
							// Additiv
							roteFarbe = roteFarbe1 + roteFarbe2;
							grueneFarbe = grueneFarbe1 + grueneFarbe2;
							blaueFarbe = blaueFarbe1 + blaueFarbe2;
							break;
						// Absolute difference; red 200 and 100 give 100.
						case 3:
							// Differenz
							roteFarbe = abs(roteFarbe1 - roteFarbe2);
							grueneFarbe = abs(grueneFarbe1 - grueneFarbe2);
							blaueFarbe = abs(blaueFarbe1 - blaueFarbe2);
							break;
						// Product normalised to 255; red 200 and 100 give about 78.4.
						case 4:
							// Multi
							roteFarbe = roteFarbe1 * roteFarbe2 / 255.0f;
							grueneFarbe = grueneFarbe1 * grueneFarbe2 / 255.0f;
							blaueFarbe = blaueFarbe1 * blaueFarbe2 / 255.0f;
							break;
						// Inverse of the product of the inverses; red 200 and 100 give 255 - 55 *
						// 155 / 255, about 221.6.
						case 5:
							// Negativ Multi
							roteFarbe = 255 - (255 - roteFarbe1) * (255 - roteFarbe2) / 255;
							grueneFarbe = 255 - (255 - grueneFarbe1) * (255 - grueneFarbe2) / 255;
							blaueFarbe = 255 - (255 - blaueFarbe1) * (255 - blaueFarbe2) / 255;
							break;
						// Only pixels with even x and odd y take image 2, one pixel in four.
						case 6:
							// Weben
							if ((x % 2 == 0 && y % 2 != 0)) {
								roteFarbe = roteFarbe2;
								grueneFarbe = grueneFarbe2;
								blaueFarbe = blaueFarbe2;
							} else {
								zaehl1++;
								if (zaehl1 > 20) {
									zaehl1 = 0;}}
							break;
						case 7:
							if (zaehl1 < 10) {
								roteFarbe = roteFarbe2;
								grueneFarbe = grueneFarbe2;
								blaueFarbe = blaueFarbe2;
								zaehl1++;
							} else {
								zaehl1++;
								if (zaehl1 > 20) {
									zaehl1 = 0;}}
							break;
						// Each channel is summed across both images, then stretched so the
						// smallest sum maps to 0 and the largest to 255; sums of 300, 200 and 100
						// give 255, 127.5 and 0.
						case 8:
							float summeRot = roteFarbe1 + roteFarbe2;
							float summeGruen = grueneFarbe1 + grueneFarbe2;
							float summeBlau = blaueFarbe1 + blaueFarbe2;
						
							float minimum = min(summeRot, summeGruen, summeBlau);
							float maximum = max(summeRot, summeGruen, summeBlau);
						
							roteFarbe = (summeRot - minimum) * 255 / (maximum - minimum);
							grueneFarbe = (summeGruen - minimum) * 255 / (maximum - minimum);
							blaueFarbe = (summeBlau - minimum) * 255 / (maximum - minimum);
						break;
					}

					// neue Farbe setzen
					ergebnis.set(x, y, color(roteFarbe, grueneFarbe, blaueFarbe));}}

			fill(100);
			image(ergebnis, 364, 330, 552, 368);

			// Kept here so the histogram toggle can show the result as the third histogram.
			auswahlBild[2] = ergebnis;

		}

		/**
		 * Starts the sketch by its class name.
		 */
		public static void main(String[] args) {
			PApplet.main(new String[] { "bilderMergen_07" });
		}

		/**
		 * Holds a cycle of frames; display moves one frame forward per call before drawing, so the
		 * first call shows frame 1 and, with 18 frames, frame 17 wraps back to 0.
		 */
		class AniSprite {
            
            PImage[] ani;
            int frame;
            int numFrames;

            

            public void loadImages(String prefix) {
                for (int i = 0; i < numFrames; i++) {
                    // Indices below 10 get a leading zero: 5 becomes "button_05.gif" and 12
                    // becomes "button_12.gif".
                    String filename = prefix + (i < 10 ? "0" : "") + i + ".gif";
                    ani[i] = loadImage(filename);
                }

            }

            public void display(float x, float y) {
                
                frame = (frame + 1) % numFrames;
                image(ani[frame], x, y);

            }

            /**
             * The array is allocated before loadImages runs, because that method writes into it.
             */
            AniSprite(String prefix, int n) {
                numFrames = n;
                ani = new PImage[numFrames];
                loadImages(prefix);

            }

        }

		/**
		 * Allocates every array and sets the starting state and layout; it runs from the
		 * constructor, so everything is in place before Processing calls setup.
		 */
		private final void initialisieren() {
			this.bild = new PImage[20];

			this.stapelBild = new PImage[50];

			this.auswahlBild = new PImage[3];

			this.staerkeBild1 = 1.0f;

			this.staerkeBild2 = 1.0f;

			this.programmZustand = "BildWahl";

			this.ueberschrift = new String[5];
		
			this.bildWahl = new boolean[20];

			this.bildWahlAlle = new boolean[50];

			this.start = true;

			this.zeigeHistogramm = false;

			this.zeigePipette = false;

			this.vorRetButton = false;
			
			this.mergeTyp = 1;
			this.mergeTypMax = 8;
			this.bildAnzahl = 0;
			this.seite = 0;
			// seite + 3 must stay within a group of ten, so 6 is the highest page.
			this.maxSeite = 6;
			this.button_PosX0 = 1000;
			this.button_PosX1 = 1070;
			this.button_PosX2 = 1125;
			this.button_PosX3 = 1180;
			this.button_PosY0 = 12;
			this.button_PosY1 = 20;
			this.button_PosY2 = 55;
			this.posHisX = 1060;
			this.posHisY = 130;
		}

	/**
	 * Sets up all fields through initialisieren so the sketch can be started by class name.
	 */
	public bilderMergen_07() {
		
		initialisieren();
	}
}
