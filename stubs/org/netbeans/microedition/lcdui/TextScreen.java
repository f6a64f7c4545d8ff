/*
 * Part of the replacements for NetBeans' MIDP components, which no registry serves: the Canvas
 * that WaitScreen and SplashScreen share, which draws their text and hands their command on.
 */
package org.netbeans.microedition.lcdui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

abstract class TextScreen extends Canvas {

    private final Display display;
    private CommandListener listener;
    private String text = "";

    TextScreen(Display display) {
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

    /**
     * Hands the command to the listener on the event thread, if the screen is still shown.
     */
    void handOn(final Command command) {
        display.callSerially(new Runnable() {
            public void run() {
                if (listener != null && isShown()) {
                    listener.commandAction(command, TextScreen.this);
                }
            }
        });
    }

    /**
     * Clears the screen and draws the text in lines, breaking at each newline and wherever the
     * next character would pass the right edge.
     */
    protected void paint(Graphics g) {
        Font font = Font.getDefaultFont();
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0x000000);
        g.setFont(font);
        int y = 0;
        int start = 0;
        for (int i = 0; i <= text.length(); i++) {
            if (i == text.length() || text.charAt(i) == '\n'
                    || font.substringWidth(text, start, i - start + 1) > getWidth()) {
                g.drawSubstring(text, start, i - start, 0, y, Graphics.TOP | Graphics.LEFT);
                y += font.getHeight();
                start = (i < text.length() && text.charAt(i) == '\n') ? i + 1 : i;
            }
        }
    }
}
