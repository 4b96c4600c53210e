/**
 * Holds a wall rectangle and its typ, with extents normalized as non-negative, e.g. y1=4, dy=-2
 * becomes y1=2, dy=2.
 */
class wandliste extends liste {
    public int x1, y1, dx, dy, typ;

    public wandliste (int x1neu, int dxneu, int y1neu, int dyneu, int typneu) {
        if (dxneu < 0) {
            x1neu += dxneu;
            dxneu = -dxneu;
        }
        if (dyneu < 0) {
            y1neu += dyneu;
            dyneu = -dyneu;
        }
        x1 = x1neu;
        dx = dxneu;
        y1 = y1neu;
        dy = dyneu;
        typ = typneu;
        leer = false;
    }

    public wandliste () {
        x1 = 0;
        dx = 0;
        y1 = 0;
        dy = 0;
    }

};
