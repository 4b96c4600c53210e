import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

// Implementierung des verzweigten 2D-TLM-Verfahrens

class tlm {
	// die statischen Daten des Modells:
	private tlmnode[] t = null; // der Feldspeicher
	private int nx = 0, ny = 0; // die Feldgroesse

	// die dynamischen Daten, Anregungen und Messmethoden:
	private anreg anregbas = null; // Liste der Zeitsignale
	private ofeldnam ofeldbas = null; // Liste der zu beobachtenden Teilfelder

	// Statusvariablen:
	public boolean debug = false; // Debug-Ausgaben,

	// Konstruktoren:

	public tlm() {
		// With this constructor t stays null until setsize is called.
		nx = 0;
		ny = 0;
		t = null;
	}

	public tlm(int nnx, int nny) {
		setsize(nnx, nny);
	}

	// =================
	// generelle Methoden
	// =================

	/**
	 * Gibt die Modellgroesse in x-Richtung zurueck.
	 */
	public int sizex() {
		return nx;
	}

	/**
	 * Gibt die Modellgroesse in y-Richtung zurueck.
	 */
	public int sizey() {
		return ny;
	}

	/**
	 * Setzt das Medium im Bereich (x1,y1)-(x2,y2)
	 * 
	 * @param x1,y1
	 *            linke obere Ecke des zu aendernden Bereichs
	 * @param x2,y2
	 *            rechte untere Ecke
	 * @param epsr
	 *            relative Dielektrizitaetszahl des Mediums
	 * @param loss
	 *            Verluste
	 */
	public void setmed(int x1, int y1, int x2, int y2, double epsr, double loss) {
		double c, norm;
		// If x1 > x2, x2 is first raised to x1, then both are clamped to the grid. So a reversed
		// range becomes a single column.
		if (x1 > x2)
			x2 = x1;
		if (y1 > y2)
			y2 = y1;
		if (x1 < 0)
			x1 = 0;
		if (y1 < 0)
			y1 = 0;
		if (x1 >= nx)
			x1 = nx - 1;
		if (y1 >= ny)
			y1 = ny - 1;
		if (x2 < 0)
			x2 = 0;
		if (y2 < 0)
			y2 = 0;
		if (x2 >= nx)
			x2 = nx - 1;
		if (y2 >= ny)
			y2 = ny - 1;
		// epsr below 1 is raised to 1, so c is never negative.
		if (epsr < 1)
			epsr = 1;
		// Example: epsr=1, loss=0 gives c=0, norm=4, sa=-0.5, sb=0.5, sc=0, sd=-1, sr=0. With
		// epsr=4, sr=(0.5-1)/(0.5+1) = -1/3.
		c = 4.0 * (epsr - 1);
		norm = (4 + c + loss);
		for (int ix = x1; ix <= x2; ix++) {
			for (int iy = y1; iy <= y2; iy++) {
				t[ix + iy * nx].sa = (float) ((2.0 - norm) / norm);
				t[ix + iy * nx].sb = (float) (2.0 / norm);
				t[ix + iy * nx].sc = (float) (2.0 * c / norm);
				t[ix + iy * nx].sd = (float) ((c * 2.0 - norm) / norm);
				t[ix + iy * nx].sr = (float) ((Math.sqrt(1 / epsr) - 1) / (Math.sqrt(1 / epsr) + 1));
			}
		}
	}

	/**
	 * Gibt dem Feld eine neue Groesse. Das Feld wird anschliessend geleert
	 * (alle Feldknoten werden auf 0 gesetzt).
	 * 
	 * @param nnx
	 *            neue x-Groesse
	 * @param nny
	 *            neue y-Groesse
	 */
	public void setsize(int nnx, int nny) {
		int nn;
		nx = nnx;
		ny = nny;
		nn = nx * ny;
		// Nodes are stored row by row: index = x + y*nx.
		t = new tlmnode[nn];
		for (int j = 0; j < nn; j++) {
			t[j] = new tlmnode();
		}
		for (int j = 0; j < ny; j++) {
			for (int i = 0; i < nx; i++) {
				t[i + j * nx].v1 = 0;
				t[i + j * nx].v2 = 0;
				t[i + j * nx].v3 = 0;
				t[i + j * nx].v4 = 0;
				t[i + j * nx].v5 = 0;

				t[i + j * nx].wand = 0;
			}
		}
		// A new grid starts as epsr 1, no loss, no walls, all ports 0.
		setmed(0, 0, nx - 1, ny - 1, 1, 0);
	}

	/**
	 * Berechnet die Streuung
	 */
	public void streuung() {
		int idx;
		float n1, n2, n3, n4, n5;

		idx = 0;
		for (int iy = 0; iy < ny; iy++) {
			for (int ix = 0; ix < nx; ix++) {
				// All five new values are computed from the old ports before any is written back.
				// Each node scatters only its own ports, so in-place update per node is enough.
				n1 = t[idx].sa * t[idx].v1 + t[idx].sb * t[idx].v2
						+ t[idx].sb * t[idx].v3 + t[idx].sb * t[idx].v4
						+ t[idx].sc * t[idx].v5;
				n2 = t[idx].sb * t[idx].v1 + t[idx].sa * t[idx].v2
						+ t[idx].sb * t[idx].v3 + t[idx].sb * t[idx].v4
						+ t[idx].sc * t[idx].v5;
				n3 = t[idx].sb * t[idx].v1 + t[idx].sb * t[idx].v2
						+ t[idx].sa * t[idx].v3 + t[idx].sb * t[idx].v4
						+ t[idx].sc * t[idx].v5;
				n4 = t[idx].sb * t[idx].v1 + t[idx].sb * t[idx].v2
						+ t[idx].sb * t[idx].v3 + t[idx].sa * t[idx].v4
						+ t[idx].sc * t[idx].v5;
				n5 = t[idx].sb * t[idx].v1 + t[idx].sb * t[idx].v2
						+ t[idx].sb * t[idx].v3 + t[idx].sb * t[idx].v4
						+ t[idx].sd * t[idx].v5;
				t[idx].v1 = n1;
				t[idx].v2 = n2;
				t[idx].v3 = n3;
				t[idx].v4 = n4;
				t[idx].v5 = n5;
				idx++;
			}
			Thread.yield();
		}
	}

	/**
	 * Berechnet die Propagation
	 */
	public void propagation() {
		float temp;
		int idx, idy;
		// idx is reset at the start of each row, so the extra ix == nx step never carries over
		// into the next row.
		for (int iy = 0; iy <= ny; iy++) {
			idx = iy * nx; // Zeilenanfang
			// The loops run one step past the grid (ix == nx, iy == ny) so that the right and
			// lower edges get their own pass. At ix == nx, idx is already the start of the next
			// row, and idy = idx - 1 is the last node of this row.
			for (int ix = 0; ix <= nx; ix++) {
				if (iy < ny) { // Propagation in x-Richtung
					idy = idx - 1;
					if ((ix > 0) && (ix < nx)) { // normale Propagation
						// A wall needs flags on only one of the two facing nodes. A full AXM or
						// AXP match scales both ports by sr of idx. If no full match but EX bits
						// are set, both ports are negated. Otherwise both ports keep their own
						// value, a reflection with +1. In every wall case the ports are not
						// exchanged.
						if (((t[idx].wand & tlmnode.AXM) | (t[idy].wand & tlmnode.AXP)) != 0) {
							if ((((t[idx].wand & tlmnode.AXM) == tlmnode.AXM)) || // innere
																		// Wand
							(((t[idy].wand & tlmnode.AXP) == tlmnode.AXP))) { // aussere Wand
								t[idx].v1 = t[idx].sr * t[idx].v1; // reflektieren und
								t[idy].v2 = t[idx].sr * t[idy].v2; // mit Downshift
							} else { // sonstige Wand
								if (((t[idx].wand & tlmnode.EXM) | (t[idy].wand & tlmnode.EXP)) != 0) {
									t[idx].v1 = -t[idx].v1; // Vorzeichen umkehren,
									t[idy].v2 = -t[idy].v2; // keine Streuung!
								}
							}
						} else {
							// Free link: swap v1 of this node with v2 of its left neighbour, so
							// each pulse arrives at the other side.
							temp = t[idx].v1;
							t[idx].v1 = t[idy].v2;
							t[idy].v2 = temp;
						}
					} else { // Wandbehandlung links und rechts
						if (ix == 0) { // linker Rand
							if ((t[idx].wand & tlmnode.AXM) != 0) {
								if ((t[idx].wand & tlmnode.AXM) == tlmnode.AXM) { // aeussere
																	// Wand
									t[idx].v1 = t[idx].sr * t[idx].v1; // reflektieren...
								} else if ((t[idx].wand & tlmnode.EXM) != 0) { // innere
																		// Wand
									t[idx].v1 = -t[idx].v1; // Vorzeichen umkehren.
								}
							} else
								t[idx].v1 = 0; // sonst vorlaeufig nur Nullsetzen
						} else { // rechter Rand
							if ((t[idy].wand & tlmnode.AXP) != 0) {
								if ((t[idy].wand & tlmnode.AXP) == tlmnode.AXP) { // aeussere
																	// Wand
									t[idy].v2 = t[idy].v2 * t[idy].sr; // reflektieren
								} else if ((t[idy].wand & tlmnode.EXP) != 0) { // innere
																		// Wand
									t[idy].v2 = -t[idy].v2; // Vorzeichen umkehren.
								}
							} else
								t[idy].v2 = 0; // sonst vorlaeufig nur Nullsetzen
						}
					}
				}
				if (ix < nx) { // Propagation in y-Richtung:
					// Same scheme as in x, with v3/v4 and the node one row up (idx - nx). At iy ==
					// ny, idy is the last row.
					idy = idx - nx;
					if ((iy > 0) && (iy < ny)) { // normale Propagation
						if (((t[idx].wand & tlmnode.AYM) | (t[idy].wand & tlmnode.AYP)) != 0) {
							if ((((t[idx].wand & tlmnode.AYM) == tlmnode.AYM)) || // innere
					 												// Wand
							(((t[idy].wand & tlmnode.AYP) == tlmnode.AYP))) { // aussere
																			// Wand
								t[idx].v3 = t[idx].sr * t[idx].v3; // reflektieren
								t[idy].v4 = t[idx].sr * t[idy].v4;
							} else { // sonstige Wand
								if (((t[idx].wand & tlmnode.EYM) | (t[idy].wand & tlmnode.EYP)) != 0) {
									t[idx].v3 = -t[idx].v3; // keine Streuung!
									t[idy].v4 = -t[idy].v4;
								}
							}
						} else {
							temp = t[idx].v3;
							t[idx].v3 = t[idy].v4;
							t[idy].v4 = temp;
						}
					} else { // Wandbehandlung unten und oben
						if (iy == 0) { // oberer Rand
							if ((t[idx].wand & tlmnode.AYM) != 0) {
								if ((t[idx].wand & tlmnode.AYM) == tlmnode.AYM) { // aeussere
																	// Wand
									t[idx].v3 = t[idx].sr * t[idx].v3; // reflektieren...
								} else if ((t[idx].wand & tlmnode.EYM) != 0) { // innere
									t[idx].v3 = -t[idx].v3;
								}
							} else
								t[idx].v3 = 0; // sonst vorlaeufig nur Nullsetzen
						} else { // unterer Rand
							if ((t[idy].wand & tlmnode.AYP) != 0) {
								if ((t[idy].wand & tlmnode.AYP) == tlmnode.AYP) { // aussere
																				// Wand
									t[idy].v4 = t[idy].v4 * t[idy].sr; // reflektieren
								} else if ((t[idy].wand & tlmnode.EYP) != 0) { // innere
									t[idy].v4 = -t[idy].v4;
								}
							} else
								t[idy].v4 = 0; // sonst vorlaeufig nur nullsetzen
						}
					}
				}
				idx++; // Knotenzaehler
			}
			Thread.yield();
		}
	}

	// =================
	// Anregungsverwaltung
	/**
	 * Setzt eine Gauss-Anregungsfunktion in das Feld.
	 * 
	 * @param x1,y1
	 *            linke obere Ecke des Anregungsbereichs
	 * @param x2,y2
	 *            rechte untere Ecke des Anregungsbereichs
	 * @param tm
	 *            Mittelzeitpunkt
	 * @param sg
	 *            Sigma (period)
	 * @param ampl
	 *            Amplitude
	 */
	public void setzanregung(int x1, int y1, int x2, int y2, double tm, double sg, double ampl) {
		anreg n;
		if (x1 > x2)
			x2 = x1;
		if (y1 > y2)
			y2 = y1;
		if (x1 < 0)
			x1 = 0;
		if (y1 < 0)
			y1 = 0;
		if (x1 >= nx)
			x1 = nx - 1;
		if (y1 >= ny)
			y1 = ny - 1;
		if (x2 < 0)
			x2 = 0;
		if (y2 < 0)
			y2 = 0;
		if (x2 >= nx)
			x2 = nx - 1;
		if (y2 >= ny)
			y2 = ny - 1;
		n = new anreg(x1, y1, x2, y2, (float) tm, (float) sg, (float) ampl);
		// New entries go at the tail, so excitations are applied in the order they were set.
		if (anregbas != null) {
			for (anreg p = anregbas; p != null; p = p.ptr) {
				if (p.ptr == null) {
					p.ptr = n;
					break;
				}
			}
		} else
			anregbas = n;
	}

	/**
	 * Berechnet alle Anregungen
	 * 
	 * @param t1
	 *            aktueller Zeitpunkt
	 */
	public void anregung(int t1) {
		float x;
		for (anreg n = anregbas; n != null; n = n.ptr) {
			x = anreg.gauss(t1, n.tm, n.sg);
			x = n.ampl * x;
			anregung0(n.x1, n.y1, n.x2, n.y2, x);
		}
	}

	private void anregung0(int x1, int y1, int x2, int y2, float ampl) {
		if (x1 > x2)
			x2 = x1;
		if (y1 > y2)
			y2 = y1;
		if (x1 < 0)
			x1 = 0;
		if (y1 < 0)
			y1 = 0;
		if (x1 >= nx)
			x1 = nx - 1;
		if (y1 >= ny)
			y1 = ny - 1;
		if (x2 < 0)
			x2 = 0;
		if (y2 < 0)
			y2 = 0;
		if (x2 >= nx)
			x2 = nx - 1;
		if (y2 >= ny)
			y2 = ny - 1;
		for (int y = y1; y <= y2; y++) {
			for (int x = x1; x <= x2; x++) {
				int idx = x + y * nx;
				// The pulse is added to the four link ports only. v5 is left unchanged.
				t[idx].v1 += ampl;
				t[idx].v2 += ampl;
				t[idx].v3 += ampl;
				t[idx].v4 += ampl;
			}
		}
	}

	// =================
	// Messung: Zeit-Puffer
	/**
	 * Setzt ein Beobachtfeld. Die Messung wird in eine Datei geschrieben.
	 * 
	 * @param x1,y1
	 *            linke obere Ecke
	 * @param dx,dy
	 *            Breite und Hoehe des zu beobachtenden Bereichs
	 * @param fnam
	 *            zu verwendender Dateiname
	 */
	public void setzoutput(int x1, int y1, int dx, int dy, String fnam) {
		ofeldnam n;
		if (x1 < 0)
			x1 = 0;
		if (y1 < 0)
			y1 = 0;
		if (x1 >= nx)
			x1 = nx - 1;
		if (y1 >= ny)
			y1 = ny - 1;
		if (dx < 1)
			dx = 1;
		if (dy < 1)
			dy = 1;
		// The width is shortened so the window stays inside the grid. Example: nx=10, x1=8, dx=5
		// gives dx=2.
		if ((x1 + dx) > nx)
			dx = nx - x1;
		if ((y1 + dy) > ny)
			dy = ny - y1;
		n = new ofeldnam(x1, y1, dx, dy, fnam);
		if (ofeldbas != null) {
			for (ofeldnam p = ofeldbas; p != null; p = p.ptr) {
				if (p.ptr == null) {
					p.ptr = n;
					break;
				}
			}
		} else
			ofeldbas = n;
	}

	/**
	 * Gibt aktuelle Messfelder aus: bei Direktausgabe zeilenweise auf den
	 * Ausgabestrom des Messfelds, sonst je Zeitpunkt in eine eigene Datei.
	 * 
	 * @param t1
	 *            aktueller Zeitpunkt
	 */
	public void fileoutput(int t1) {
		for (ofeldnam n = ofeldbas; n != null; n = n.ptr) {
			if (n.aio) {
				for (int y = n.y0, ny1 = n.y0 * nx; y < (n.y0 + n.dy); y++, ny1 += nx) {
					for (int x = n.x0, idx = x + ny1; x < (n.x0 + n.dx); x++, idx++) {
						// The value is the mean of the four link ports, as in beobachtpunkt and
						// beobachtfeld.
						n.of.println(t1 + " " + x + " " + y + " "
								+ (t[idx].v1 + t[idx].v2 + t[idx].v3 + t[idx].v4) / 4.0f);
					}
				}
				n.of.flush();
			} else { // File I/O
				PrintStream of = null;
				FileOutputStream ofi = null;
				boolean ok = false;
				try {
					// The file name is fnam1 + time + fnam2, one file per call. Missing
					// directories are created first.
					File f = new File(n.fnam1 + t1 + n.fnam2);
					File d = f.getAbsoluteFile().getParentFile();
					d.mkdirs();
					ofi = new FileOutputStream(f);
					ok = true;
				} catch (IOException e) {
					System.err.println("fileoutput:FileOutputStream: " + e);
				}
				if (ok) {
					of = new PrintStream(ofi);
					of.println("# (QZ) 2D-TLM output file");
					of.println("# t=" + t1 + " nx=" + n.dx + " ny=" + n.dy);
					for (int y = n.y0, ny1 = n.y0 * nx; y < (n.y0 + n.dy); y++, ny1 += nx) {
						for (int x = n.x0, idx = x + ny1; x < (n.x0 + n.dx); x++, idx++) {
							of.println((t[idx].v1 + t[idx].v2 + t[idx].v3 + t[idx].v4) / 4.0f);
						}
						// A blank line follows each row of the window.
						of.println();
					}
				}
				if (of != null) {
					of.println("#");
					of.close();
				}
			}
		}
	}

	/**
	 * Liefert Zeitfunktion an einem Punkt.
	 * 
	 * @param x,y
	 *            Punkt, der zu messen ist
	 */
	public float beobachtpunkt(int x, int y) {
		// Not clamped: x and y must lie in the grid. An x of nx or more reads from a later row
		// instead of failing.
		return (t[x + y * nx].v1 + t[x + y * nx].v2 + t[x + y * nx].v3 + t[x + y * nx].v4) / 4.0f;
	}

	/**
	 * Liefert die aktuellen Werte aller Punkte im Bereich zeilenweise zurueck.
	 * 
	 * @param x1,y1
	 *            linke obere Ecke
	 * @param x2,y2
	 *            rechte untere Ecke des zu beobachtenden Bereichs
	 */
	public float[] beobachtfeld(int x1, int y1, int x2, int y2) {
		float f[];
		if (x1 > x2)
			x2 = x1;
		if (y1 > y2)
			y2 = y1;
		if (x1 < 0)
			x1 = 0;
		if (y1 < 0)
			y1 = 0;
		if (x1 >= nx)
			x1 = nx - 1;
		if (y1 >= ny)
			y1 = ny - 1;
		if (x2 < 0)
			x2 = 0;
		if (y2 < 0)
			y2 = 0;
		if (x2 >= nx)
			x2 = nx - 1;
		if (y2 >= ny)
			y2 = ny - 1;
		// The result is row by row. Example: x 2..4, y 1..2 gives 3*2 = 6 values.
		f = new float[(x2 - x1 + 1) * (y2 - y1 + 1)];
		for (int y = y1, yn = y * nx, n = 0; y <= y2; y++, yn += nx) {
			for (int x = x1, idx = x + yn; x <= x2; x++, idx++, n++) {
				f[n] = (t[idx].v1 + t[idx].v2 + t[idx].v3 + t[idx].v4) / 4.0f;
			}
		}
		return f;
	}

	// =================
	// Wand-Behandlung

	private void setzwand0(int x, int y, byte w) {
		byte w1 = (byte) 0xFF;
		// Positions off the grid are ignored silently. This lets callers set the partner flag at
		// xx - 1 or yy - 1 even on the first column or row.
		if (x < 0)
			return;
		if (x >= nx)
			return;
		if (y < 0)
			return;
		if (y >= ny)
			return;
		// Setting a flag that sits only in the high nibble clears the bit it shifts down onto in
		// the low nibble, and the reverse. So the bits at the same place in the two nibbles
		// exclude each other. If w has bits in both nibbles, w1 stays 0xFF and w is only ORed in.
		if ((w & 0x0F) == 0) { // obere Halbbyte-Position
			w1 = (byte) ~((w & 0xFF) >> 4);
		} else if ((w & 0xF0) == 0) { // untere Halbbyte-Position
			w1 = (byte) ~(w << 4);
		}
		t[x + y * nx].wand = (byte) ((t[x + y * nx].wand & w1) | w);
	}

	/**
	 * Weist Wand zu
	 * 
	 * @param xx
	 *            x-Position, vor oder hinter der die Wand liegt
	 * @param y1
	 *            niedrigerer y-Wert
	 * @param y2
	 *            hoeherer y-Wert
	 * @param typ
	 *            Wandtyp, -1: elektrische Wand, 1: magnetische Wand, 0:
	 *            absorbierende Wand
	 */
	public void setzwandlinks_fx(int xx, int y1, int y2, int typ) {
		int r, l;
		if (typ == -1) { // elektrische Wand
			r = tlmnode.EXP;
			l = tlmnode.EXM;
		} else if (typ == 1) { // magnetische Wand
			r = tlmnode.MXP;
			l = tlmnode.MXM;
		} else {
			r = tlmnode.AXP;
			l = tlmnode.AXM;
		}
		// The wall lies between columns xx-1 and xx: the minus flag goes on xx, the plus flag on
		// xx-1. Any typ other than -1 or 1 gives an absorbing wall.
		for (int y = y1; y <= y2; y++) {
			setzwand0(xx, y, (byte) l);
			setzwand0(xx - 1, y, (byte) r);
		}
	}

	/**
	 * Weist Wand zu
	 * 
	 * @param x1
	 *            niedrigerer x-Wert
	 * @param x2
	 *            hoeherer x-Wert
	 * @param yy
	 *            y-Position, vor oder hinter der die Wand liegt
	 * @param typ
	 *            Wandtyp, -1: elektrische Wand, 1: magnetische Wand, 0:
	 *            absorbierende Wand
	 */
	public void setzwandunten_fy(int x1, int x2, int yy, int typ) {
		int o, u;
		if (typ == -1) { // elektrische Wand
			o = tlmnode.EYP;
			u = tlmnode.EYM;
		} else if (typ == 1) { // magnetische Wand
			o = tlmnode.MYP;
			u = tlmnode.MYM;
		} else {
			o = tlmnode.AYP;
			u = tlmnode.AYM;
		}
		for (int x = x1; x <= x2; x++) {
			setzwand0(x, yy, (byte) u);
			setzwand0(x, yy - 1, (byte) o);
		}
	}

}
