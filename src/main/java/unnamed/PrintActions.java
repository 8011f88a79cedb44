/*
 * Registers three dispatcher actions and serves as their Printable. Page setup keeps the format
 * the dialog returns, for later preview and printing. Preview draws the selected desktop frame
 * into an image the size of the page and shows it in a new frame. Print runs a printer job over
 * this object. Both paths draw through print, which draws only page 0 and only while a frame is
 * selected.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;

/** Page setup, print preview and printing of the active window's content, on one page. */
public class PrintActions implements Printable {

	private final CMSContext context;
	/**
	 * Starts as the default page format. pageDialog returns the given format unchanged when the
	 * user cancels, so a cancel leaves this as it was.
	 */
	private PageFormat format = new PageFormat();

	public PrintActions(CMSContext context, String setupKey, String previewKey, String printKey) {
		this.context = context;
		ActionDispatcher dispatcher = context.getActionDispatcher();
		dispatcher.register(setupKey, () -> format = PrinterJob.getPrinterJob().pageDialog(format));
		dispatcher.register(previewKey, () -> {
			if(hasActiveWindow()) {
				// Uses one image pixel per point of the page, so the preview has the page's
				// proportions. The white fill stands for paper before the content is drawn.
				BufferedImage page = new BufferedImage((int)format.getWidth(), (int)format.getHeight(), BufferedImage.TYPE_INT_RGB);
				Graphics g = page.getGraphics();
				g.setColor(Color.WHITE);
				g.fillRect(0, 0, page.getWidth(), page.getHeight());
				// Draws exactly what real printing draws, offset to the imageable area.
				print(g, format, 0);
				context.getDesktop().open(new CMSFrame("Print Preview", new JLabel(new ImageIcon(page))));
			}
		});
		dispatcher.register(printKey, () -> {
			PrinterJob job = PrinterJob.getPrinterJob();
			job.setPrintable(this, format);
			try {
				// The active-window check comes before the dialog, so with no selected frame no
				// dialog appears and the status bar says why.
				if(hasActiveWindow() && job.printDialog()) {
					job.print();
				}
			} catch(PrinterException e) {
				context.statusBar.setText("Unable to print - " + e);
			}
		});
	}

	private boolean hasActiveWindow() {
		// Puts the reason on the status bar as well as returning false.
		if(context.getDesktop().getSelectedFrame() == null) {
			context.statusBar.setText("There is no active window to print");
			return false;
		}
		return true;
	}

	public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
		JInternalFrame frame = context.getDesktop().getSelectedFrame();
		// Prints one page only: any later index ends the job, and with nothing selected nothing is
		// drawn.
		if(frame == null || pageIndex > 0) {
			return NO_SUCH_PAGE;
		}
		// Moves the origin to the printable area; fractional margins are truncated to whole
		// points.
		g.translate((int)pageFormat.getImageableX(), (int)pageFormat.getImageableY());
		// printAll paints the content pane and its children; anything past the page edges is cut
		// off.
		frame.getContentPane().printAll(g);
		return PAGE_EXISTS;
	}
}
