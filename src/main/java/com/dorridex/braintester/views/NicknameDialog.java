/*
 * Collects a name through the host's TextBox rather than on the canvas. open() remembers the
 * current screen and shows a TextBox seeded with the stored text and one OK command.
 * commandAction() reads and trims what was typed, brings the remembered screen back and passes the
 * name to the listener. paint() keeps showing the last stored text in a white field inside the
 * popup. The listener must be set before OK is pressed.
 */
package com.dorridex.braintester.views;

import com.dorridex.braintester.GameListener;
import com.dorridex.braintester.Strings;
import com.dorridex.core.graphics.GameCanvas;
import com.dorridex.core.ui.widget.Popup;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * Asks for a name. The typing happens in the host's TextBox, which open() puts up; its OK brings
 * the game's screen back and hands the name to the listener.
 */
public class NicknameDialog extends Popup implements CommandListener {
    private String text = "";
    private int textColor;
    private boolean passwordMode;
    private GameListener listener;
    private TextBox textBox;
    private Displayable gameScreen;

    public void setText(String text) {
        this.text = text;
    }

    public void setPrompt(String prompt) {
        this.setTitle(prompt);
    }

    public void setPasswordMode(boolean passwordMode) {
        this.passwordMode = passwordMode;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setListener(GameListener listener) {
        this.listener = listener;
    }

    public void open() {
        Display display = Display.getDisplay(GameCanvas.getMidlet());
        // Remembered here so commandAction() can put this same screen back.
        this.gameScreen = display.getCurrent();
        // The limit is 16 characters, so text given to setText() must be no longer than that.
        // MIDP's TextBox rejects initial text longer than its maximum size.
        this.textBox = new TextBox(this.title, this.text, 16, this.passwordMode ? TextField.PASSWORD : TextField.ANY);
        this.textBox.addCommand(new Command(Strings.ok, Command.OK, 1));
        this.textBox.setCommandListener(this);
        display.setCurrent(this.textBox);
    }

    public void close() {
        this.textBox = null;
    }

    /**
     * Only OK is added to the box, so any command that arrives here is treated as confirmation.
     */
    public void commandAction(Command command, Displayable displayable) {
        // Trimming drops outer spaces, so "  Ann " is stored as "Ann" and a name of only spaces
        // becomes empty.
        this.text = this.textBox.getString().trim();
        Display.getDisplay(GameCanvas.getMidlet()).setCurrent(this.gameScreen);
        // The game screen has already been requested before the listener runs.
        this.listener.setNickname(this.text);
    }

    public void paint(Graphics g) {
        super.paint(g);
        // The box is font height + 8 tall, and the text is drawn at fieldY + 4, which leaves 4
        // pixels of padding above and below it.
        int fieldY = this.getBodyY() + 10;
        g.setColor(0xFFFFFF);
        g.fillRect(this.x + 20, fieldY, this.width - 40, this.font.getHeight() + 8);
        g.setColor(this.textColor);
        this.font.drawString(g, this.text, this.x + 24, fieldY + 4, Graphics.LEFT);
    }
}
