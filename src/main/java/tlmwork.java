/**
 * Background thread that endlessly polls the shared z object and drives a simulation held in z.tw.
 * On reset it tears that simulation down. When z.running is set and none exists, it builds one
 * sized nx by ny, loads the medium, wall, signal and output lists into it once, and then starts or
 * stops it to follow z.running. Whenever the step counter advances, it fetches field data, works
 * out a display scale, publishes the data in aa with amin/amax and repaints z.tlmcanv. Other
 * threads share reset, alock, bfree, aa and the scale fields with it.
 */
class tlmwork extends Thread {
    private zweidtlm z = null;
    /**
     * Starts true; it is cleared only when a new simulation is created, so a requested reset stays
     * pending until then.
     */
    public boolean reset = true;
    private boolean neu = true;
    public int nx = 0, ny = 0;
    public int nnx = 0, nny = 0;
    /**
     * Last step number handled; -1 makes the first counter value of zero or more count as new
     * data.
     */
    private int nn = -1;
    /**
     * While true, teardown and the update of aa, amin and amax are skipped, so whoever reads aa
     * sees it unchanged.
     */
    public boolean alock = false;
    /**
     * False only while the reset block runs.
     */
    public boolean bfree = true;
    public float aa[] = null;
    private float a[] = null;
    public float scalemin = -0.05f, scalemax = 0.05f;
    public float amin = scalemin, amax = scalemax;
    public boolean autoscale = true, autoscalemax = false, autoscalemin = false;

    public tlmwork (zweidtlm z1) {
        z = z1;
    }

    public void run () {
        int i;
        while (true) {
            // If alock is set, nothing is torn down, but reset stays true, so teardown is retried
            // on a later pass.
            if (reset && z.tw != null) {
                bfree = false;
                if (!alock) {
                    z.tw.stoppclean();
                    nnx = 0;
                    nny = 0;
                    aa = null;
                    z.tw = null;
                    if (z.debug)
                        System.out.println("tlmwork: reset");
                }
                bfree = true;
            }
            // The grid size used is copied to nnx/nny, so later changes to nx/ny only take effect
            // after the next reset.
            if (z.running && z.tw == null) {
                nn = -1;
                z.tw = new tlmsimul (z);
                z.tw.debug = z.debug;
                z.tw.tlminit (nx, ny);
                nnx = nx;
                nny = ny;
                neu = true;
                reset = false;
                if (z.debug)
                    System.out.println ("tlmwork: tlminit(" + nx + "," + ny + ")");
            }
            if (z.tw != null) {
                if (z.running) {
                    // neu is set only when a simulation is created, so the lists are loaded once
                    // per simulation, before its first start.
                    if (neu) {
                        if (z.debug)
                            System.out.println ("tlmwork: settlmdata");
                        z.l_med.back(2);
                        while (true) {
                            medliste lmedliste = (medliste) z.l_med.next(2);
                            if (lmedliste == null)
                                break;
                            z.tw.tlmsetzmed (lmedliste.x1, lmedliste.dx, lmedliste.y1, lmedliste.dy, lmedliste.epsr, lmedliste.loss);
                        }
                        z.l_wand.back(2);
                        while (true) {
                            wandliste lwandliste = (wandliste) z.l_wand.next(2);
                            if (lwandliste == null)
                                break;
                            z.tw.tlmsetzwand (lwandliste.x1, lwandliste.dx, lwandliste.y1, lwandliste.dy, lwandliste.typ);
                        }
                        z.l_sig.back(2);
                        while (true) {
                            sigliste lsigliste = (sigliste) z.l_sig.next(2);
                            if (lsigliste == null)
                                break;
                            z.tw.tlmsetzanreg (lsigliste.x1, lsigliste.dx, lsigliste.y1, lsigliste.dy, lsigliste.tmax, lsigliste.sigma, lsigliste.ampl);
                        }
                        z.l_view.back(2);
                        while (true) {
                            viewliste lviewliste = (viewliste) z.l_view.next(2);
                            if (lviewliste == null)
                                break;
                            // Output files are set only when not in an applet, at a path joined
                            // from userpfad, outdir and fnam.
                            if (!z.inapplet) {
                                z.tw.tlmsetzoutput (lviewliste.x1, lviewliste.dx, lviewliste.y1, lviewliste.dy, z.userpfad + z.Fileseparator + z.outdir + z.Fileseparator + lviewliste.fnam);
                            }
                        }
                        neu = false;
                    }
                    // tlmstart is called only while pausier is true and tlmstopp only while it is
                    // false, so each change of z.running causes one call.
                    if (z.tw.pausier) {
                        z.tw.debug = z.debug;
                        z.tw.tlmstart();
                        if (z.debug)
                            System.out.println ("tlmwork: tlmstart");
                    }
                }
                else {
                    if (!z.tw.pausier) {
                        z.tw.debug = z.debug;
                        z.tw.tlmstopp();
                        if (z.debug)
                            System.out.println ("tlmwork: tlmstopp");
                    }
                }
                Thread.yield();
                // Data is fetched and drawn only when the step counter has moved past nn.
                if (nn < z.tw.tlmtnum ()) {
                    nn = z.tw.tlmtnum ();
                    if (z.running)
                        z.showStatus ("2D-TLM Step=" + nn);
                    a = z.tw.tlmfelddaten (0, nnx, 0, nny);
                    // The range starts from the fixed limits, so autoscale only widens it.
                    // Example: data in [-0.02, 0.3] gives xmin -0.05 and xmax 0.3, and the
                    // symmetry step then sets xmin to -0.3.
                    float xmin = scalemin, xmax = scalemax;
                    if (autoscale) {
                        for (i = 0; i < a.length; i++) {
                            if (a[i] < xmin)
                                xmin = a[i];
                            if (a[i] > xmax)
                                xmax = a[i];
                        }
                        // make the scale symmetric around zero
                        if (-xmin > xmax)
                            xmax = -xmin;
                        if (-xmax < xmin)
                            xmin = -xmax;
                    }
                    if (!alock) {
                        if (autoscale) {
                            // autoscalemax lets the shown range only grow, autoscalemin lets it
                            // only shrink, and with neither set it follows each frame.
                            if (autoscalemax) {
                                if (xmax > amax) {
                                    amin = xmin;
                                    amax = xmax;
                                }
                            }
                            else {
                                if (autoscalemin) {
                                    if (xmax < amax) {
                                        amin = xmin;
                                        amax = xmax;
                                    }
                                }
                                else {
                                    amin = xmin;
                                    amax = xmax;
                                }
                            }
                        }
                        aa = a;
                        if (z.running) {
                            z.tlmcanv.repaint ();
                            // The pause shrinks as fnpaus rises; with masterpausemax 20 and
                            // getwert 10 it is 50 + 10*5 = 100.
                            z.updatepause (50 + (z.masterpausemax - z.fnpaus.getwert ()) * 5);
                        }
                    }
                    // Reading the counter again skips any steps taken during the update, so the
                    // next redraw needs a further advance.
                    nn = z.tw.tlmtnum ();
                }
                else {
                    // No new step yet, so it waits 250 ms before polling again.
                    z.tw.debug = z.debug;
                    try {
                        Thread.sleep (250);
                    }
                    catch (Exception ex) {
                    }
                }
            }
            else {
                // With no simulation, it only idles in 250 ms steps.
                Thread.yield();
                try {
                    Thread.sleep (250);
                }
                catch (Exception ex) {
                }
            }
        }
    }

};
