/*
 * Replacement for NetBeans' MIDP component of this name, which no registry serves: a Canvas that
 * draws its text and, once its timeout runs out while it is shown, hands DISMISS_COMMAND to its
 * command listener.
 */
package org.netbeans.microedition.lcdui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class SplashScreen extends Canvas {

    public static final Command DISMISS_COMMAND = new Command("Dismiss", Command.OK, 0);
    private final Display display;
    private CommandListener listener;
    private String text = "";
    private int timeout;

    public SplashScreen(Display display) {
        this.display = display;
    }

    public void setCommandListener(CommandListener listener) {
        super.setCommandListener(listener);
        this.listener = listener;
    }

    public void setText(String text) {
        this.text = text;
        repaint();
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    protected void showNotify() {
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(timeout);
                } catch (InterruptedException ex) {
                }
                handOn(display, SplashScreen.this, listener, DISMISS_COMMAND);
            }
        }.start();
    }

    protected void paint(Graphics g) {
        drawText(g, text, getWidth(), getHeight());
    }

    /**
     * Hands the command to the listener on the event thread, if the screen is still shown.
     */
    static void handOn(Display display, final Canvas screen, final CommandListener listener, final Command command) {
        display.callSerially(new Runnable() {
            public void run() {
                if (listener != null && screen.isShown()) {
                    listener.commandAction(command, screen);
                }
            }
        });
    }

    /**
     * Clears the screen and draws the text in lines, breaking at each newline and wherever the
     * next character would pass the right edge.
     */
    static void drawText(Graphics g, String text, int width, int height) {
        Font font = Font.getDefaultFont();
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, width, height);
        g.setColor(0x000000);
        g.setFont(font);
        int y = 0;
        int start = 0;
        for (int i = 0; i <= text.length(); i++) {
            if (i == text.length() || text.charAt(i) == '\n'
                    || font.substringWidth(text, start, i - start + 1) > width) {
                g.drawSubstring(text, start, i - start, 0, y, Graphics.TOP | Graphics.LEFT);
                y += font.getHeight();
                start = (i < text.length() && text.charAt(i) == '\n') ? i + 1 : i;
            }
        }
    }
}
