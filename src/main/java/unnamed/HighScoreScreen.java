/*
 * Shows an online high-score table on a MIDP canvas and lets the player submit a name to it. A
 * small state machine drives it: setState stores the state and, for the fetching and posting
 * states, starts a new thread. That thread's run method either reads the saved name and id from a
 * record store and then downloads and parses the XML ranking, or posts the name and goes back to
 * fetching. paint, handleKey and the pointer methods branch on the same state field, so the host
 * canvas must pass its paint and input calls here. Leaving the screen is reported by calling start
 * on the listener.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class HighScoreScreen implements Runnable, CommandListener{    
    
    // <editor-fold defaultstate="collapsed" desc="User defined variables"> 
    private int width, height;
    /**
     * Parallel arrays built in run from rows and indexed by rank minus one; run gives scores,
     * names and displayNames the same length as rows.
     */
    private int[] scores;
    private String[] names;
    private Font3 smallFont, titleFont, buttonFont;
    private ImageLoader scrollArrow;
    
    private String[] displayNames; // Display names like "1 Name", one per row
    /**
     * scrollOffset is 0 at the top and goes negative as the list moves up; dragging clamps it
     * between -maxScroll and 0. listX, clipY, clipWidth and clipHeight keep the list area from the
     * last paint so pointerDragged can hit-test against it.
     */
    private int scrollOffset, maxScroll, listX, clipY, clipWidth, clipHeight;
    
    /**
     * Holds one of the STATE_ constants; it is written on the worker thread and read by paint and
     * the input methods.
     */
    private int state;
    private String playerName;
    private Display display;
    private Canvas canvas;
    private TextBox nameBox;
    private Command backCommand = new Command("Back", Command.BACK, 0);
    private Command submitCommand = new Command("Submit", Command.OK, 1);
    /**
     * -1 means no id is known. The record store holds -2 for that case, and a -2 read back is
     * turned into -1 again.
     */
    private int userId;
    private DragonDefenseScreen listener;
    private Vector rows;
    /**
     * Set by each setState that starts a thread, so the next list paint can jump to the player's
     * own row; paintList clears it after one pass.
     */
    private boolean scrollToOwnRow;
    private String gameKey;
    /**
     * ownRowScore stays -1 until paintList finds the player's row; once it is 0 or more, the
     * Submit label is hidden and showNameInput returns at once. dotCount animates the progress
     * dots, and lastPointerY is the previous pointer y, used to turn drags into deltas.
     */
    private int ownRowScore, dotCount, lastPointerY;
    /**
     * The store holds a single record: the player name written with writeUTF, followed by an int
     * id.
     */
    private static final String STORE_NAME = "usernamerms";
    
    private static final int STATE_FETCHING_NAME = 0;
    private static final int STATE_POSTING_SCORE = 1;
    private static final int STATE_DISPLAYING = 2;
    private static final int STATE_ERROR = 3;
    // </editor-fold>

    
    public HighScoreScreen(Canvas canvas,Display display,int width, int height, Font3 smFont, Font3 titleFont,
            Font3 buttonFont, ImageLoader scrollArrow, String gameKey)
    {
        // Starts in the fetching state but launches no thread; start must be called to begin
        // loading.
        state = STATE_FETCHING_NAME;
        playerName = "";
        scrollToOwnRow = false;
        userId = -1;
        ownRowScore = -1;
        
        this.width = width;
        this.height = height;
        smallFont = smFont;
        this.titleFont = titleFont;
        this.buttonFont=buttonFont;
        this.scrollArrow = scrollArrow;
        this.display=display;
        this.canvas=canvas;
        // The name box takes at most ten characters with no input constraint, and this object
        // handles its Back and Submit commands.
        nameBox=new TextBox("Please Enter name: ","",10,0);
        nameBox.addCommand(backCommand);
        nameBox.addCommand(submitCommand);
        nameBox.setCommandListener(this);
        this.gameKey=gameKey;
    }
    
    /**
     * The listener's start is called when the player leaves the score list or the error screen;
     * with no listener set, leaving does nothing.
     */
    public final void setListener(DragonDefenseScreen s) { listener = s; }
    // reads the saved name and id, then fetches the ranking on its own thread (run)
    public final void start() { setState(STATE_FETCHING_NAME); }
    public final void releaseScrollArrow(){scrollArrow.release();}
    
    
    /**
     * Draws every row into the given height, shifted by scrollOffset, and records that area and
     * maxScroll for scrolling. Each row is the font height plus 4 pixels tall; the player's row
     * gets a full-height bar, and other rows get a bar inset 2 pixels at top and bottom.
     */
    private void paintList(Graphics g, int x, int y, int w, int h)
    {
        listX = x;
        clipY = y;
        clipWidth = w;
        clipHeight = h;
        
        // The caller's clip is saved here and restored after the rows, so later drawing is not
        // confined to the list.
        int ox = g.getClipX(), oy = g.getClipY();
        int ow = g.getClipWidth(), oh = g.getClipHeight();
        g.setClip(0, y, w, h);
        // The translation lets rows be drawn from 0 downwards; a negative offset moves them up
        // past the top of the clip.
        g.translate(0, y + scrollOffset);
        int drawY = 0;
        maxScroll = 0;
        for(int i = 0; i < displayNames.length; ++i)
        {
            //Implemented for user's name highlighting
            Tag tag=(Tag)rows.elementAt(i);
            // Rows are matched by server user id, not by name; userId is -1 while no id is known.
            if (tag.userId == userId)
            {
                // Recording the score here is what hides the Submit label and blocks showNameInput
                // for a player who is already listed.
                ownRowScore = scores[i];

                int rowHeight = smallFont.getHeight() + 4;
                // draw name

                g.setColor(0x76A6);
                g.fillRect(0, drawY, width, rowHeight);
                // 0x14 is Graphics.TOP|LEFT and 24 is TOP|RIGHT, so names start at the left edge
                // and scores end 2 pixels from the right.
                smallFont.drawString(g, displayNames[i], 0, drawY + 2, 0x14);
                smallFont.drawString(g, ": " + scores[i], width - 2, drawY + 2, 24);

                // If the own row starts below the visible height, the list is shifted to put that
                // row at the top. Example: h 100, row height 16 and the row at drawY 112 give
                // scrollOffset -112. This frame is already translated, so the shift shows from the
                // next paint.
                if(scrollToOwnRow && drawY > h - rowHeight) scrollOffset = -drawY;
                drawY += rowHeight;
            }
            else
            {
                int rowHeight = smallFont.getHeight() + 4;

                g.setColor(0x192D5A);
                g.fillRect(0, drawY + 2, width, rowHeight - 4);

                smallFont.drawString(g, displayNames[i], 0, drawY + 2, 0x14);
                smallFont.drawString(g, ": " + scores[i], width - 2, drawY + 2, 24);

                drawY += smallFont.getHeight() + 4;
            }
        }
        
        // Example: font height 12 and 10 rows give drawY 160, so with h 100 maxScroll becomes 60;
        // it is 0 when everything fits.
        maxScroll = Math.max(0, drawY - h);
        
        g.setClip(ox, oy, ow, oh);
        scrollToOwnRow = false;
    }
    
    /**
     * Both progress states share one screen. The displaying state lays out a title bar, an up
     * arrow, the list, a down arrow, a score bar and the soft-key labels, and shrinks the list
     * space for each piece.
     */
    public final void paint(Graphics g)
    {
        switch(state)
        {
            case STATE_FETCHING_NAME: case STATE_POSTING_SCORE:
            {
                paintProgress(g);
                break;
            }
            case STATE_DISPLAYING:
            {
                int topSize = titleFont.getHeight() + 4;
                int bottomSize = smallFont.getHeight();
                    
                g.setColor(0x86BC);
                g.fillRect(0, 0, width, topSize);
                titleFont.drawString(g, "HighScores", width >> 1, 4, 0x11);

                int listY = topSize + 2;
                
                
                // The soft-key labels sit on the last button-font line, with Back at the left.
                int bottomY=height - buttonFont.getHeight();
                //Back Button
                buttonFont.drawString(g,"Back" , 0,bottomY,0x14);
                
                //Submit Button
                if(ownRowScore<0){
                    // Submit is shown only while the player's own row has not been found in the
                    // ranking.
                    buttonFont.drawString(g,"Submit",width-buttonFont.stringWidth("Submit"),bottomY,0x14);
                }
                
                String text = "Your Score: ";

                
                // A null or blank player name falls back to the generic label.
                if (playerName != null && playerName.trim().length() != 0) text = playerName + ": ";
                text = text + "";
                text = text + 0;
                
                g.setColor(0x76A6);
                g.fillRect(0, bottomY-smallFont.getHeight(), width, bottomSize);
                smallFont.drawString(g, text, 0, bottomY-smallFont.getHeight(), 0x14);
                // bottomY now marks the top of the score bar, and the down arrow is drawn just
                // above it.
                bottomY = bottomY - smallFont.getHeight();

                
                // a hack to fake the scroll indicator
                if(canScrollDown()) g.drawImage(scrollArrow.getImage(),(width - scrollArrow.getImage().getWidth()) >> 1 , bottomY - scrollArrow.getImage().getHeight(), 0x14);
                // The up arrow reuses the same image, flipped top to bottom by
                // TRANS_MIRROR_ROT180, and is drawn at the top of the list area.
                if(canScrollUp()) g.drawRegion(scrollArrow.getImage(), 0, 0, scrollArrow.getImage().getWidth(), scrollArrow.getImage().getHeight(),
                        Sprite.TRANS_MIRROR_ROT180, (width - scrollArrow.getImage().getWidth()) >> 1, listY, 0x14);
                // The list loses one arrow height at each end whether or not the arrows are drawn,
                // so it does not move when they appear or vanish.
                listY+=scrollArrow.getImage().getHeight();
                bottomY = bottomY-scrollArrow.getImage().getHeight();
                
                // draw the list
                int spaceForHighList = bottomY-listY;
                paintList(g, 0, listY, width, spaceForHighList);
                
                break;
            }
            case STATE_ERROR:
            {
                g.setColor(0);
                g.fillRect(0, 0, width, height);
                
                buttonFont.drawText(g, "Error while fetching data.", 0, 2, width, -1, 0x14);
                int y=height-buttonFont.getHeight();
                buttonFont.drawString(g,"Back" , 0,y,0x14);
                break;
            }
        }
    }
    
    /**
     * Builds the label for rank i+1 and cuts the name to fit beside the score. The room for the
     * name is the width minus the score width plus 2, the width of " - ", 2 more pixels and the
     * width of "9 ". Characters are added while the text is still narrower than that room, so it
     * can end one character past it. If the name was cut and a dot would overflow, the last
     * character is replaced by a dot; for example, "Alexan" becomes "Alexa.".
     */
    private String formatEntry(int i)
    {
        int maxNumWidth = smallFont.stringWidth(scores[i] + "") + 2;
        int maxDashWidth = smallFont.stringWidth(" - ");
        int spaceForName = width-maxNumWidth-maxDashWidth-2-smallFont.stringWidth("9 ");
        
        String nameStr = "";
        for(int p = 0; p < names[i].length() && smallFont.stringWidth(nameStr) < spaceForName; ++p)
            nameStr = nameStr + names[i].charAt(p);
        
        if(nameStr.length() < names[i].length() && smallFont.stringWidth(nameStr + ".") > spaceForName)
        {
            nameStr = nameStr.substring(0, nameStr.length() - 1);
            nameStr = nameStr + ".";
        }
        // Ranks are 1-based: index 2 gives the prefix "3 ".
        nameStr = (i + 1) + " " + nameStr;
        
        return nameStr;
    }
    
    /**
     * Returns true when the key was used. In the list, the soft keys leave the screen or open the
     * name box, and UP or DOWN move one font height while the matching arrow condition holds. In
     * the error state only the left soft key is handled, and it leaves the screen.
     */
    public final boolean handleKey(int keyAction, int keyCode)
    {
        switch(state)
        {
            case STATE_DISPLAYING:
            {
                if (Collision.isLeftSoftKey(keyCode)) {
                    dismissScores();
                    return true;
                } else if (Collision.isRightSoftKey(keyCode)) {
                    showNameInput();
                    return true;
                }
                if(keyAction == Canvas.UP && canScrollUp())
                {
                    // UP reveals earlier rows by making the offset less negative.
                    scrollOffset+=smallFont.getHeight();
                    return true;
                }
                else if(keyAction == Canvas.DOWN && canScrollDown())
                {
                    scrollOffset-=smallFont.getHeight();
                    return true;
                }
                break;
            }
            case STATE_ERROR:
            {
                if (Collision.isLeftSoftKey(keyCode)) {
                    dismissError();
                    return true;
                }
            }
        }
        return false;
    }
    
    private boolean canScrollUp()
    {
        if(scrollOffset < 0) return true;
        return false;
    }
    
    private boolean canScrollDown()
    {
        // Down is possible until the shift reaches the overflow; with maxScroll 0 this needs a
        // positive offset.
        if(scrollOffset > -maxScroll) return true;
        return false;
    }
    
    /**
     * Touches use the same bottom-line regions as the soft-key labels: the left half for Back and
     * the right half for Submit.
     */
    public final void pointerPressed(int x, int y)
    {
        // Storing the press position makes the first pointerDragged delta start from here.
        lastPointerY = y;
        if(state == STATE_ERROR)
        {
            if(isBackHit(x, y)) dismissError();
            return;
        }
        else if(state == STATE_DISPLAYING)
        {
            if(isBackHit(x, y))
            {
                dismissScores();
                return;
            }
            int bottomY=height - buttonFont.getHeight();
            // showNameInput still ignores this touch when the player's row is already listed.
            if(containsPoint(width/2, bottomY, width/2,buttonFont.getHeight(), x, y)) showNameInput();
        }
    }
    
    /**
     * Scrolls the list by the vertical pointer movement since the last event, but only while the
     * pointer is inside the last painted list area. It returns true only when the offset had to be
     * clamped to 0 or -maxScroll; a move that stays within range returns false.
     */
    public final boolean pointerDragged(int x, int y)
    {
        if(state == STATE_DISPLAYING)
        {
            int dy = y - lastPointerY;
            // lastPointerY is updated even outside the list, so re-entering the list does not
            // cause a jump.
            lastPointerY = y;
            if(containsPoint(listX, clipY, clipWidth, clipHeight, x, y))
            {
                scrollOffset += dy;
                if(scrollOffset < -maxScroll)
                {
                    scrollOffset = -maxScroll;
                    return true;
                }
                else if(scrollOffset > 0)
                {
                    scrollOffset = 0;
                    return true;
                }
            }
        }
        return false;
    }

    public final void pointerReleased(int x, int y)
    {
        // The release is handled as one last drag step.
        pointerDragged(x, y);
    }

    private static boolean containsPoint(int bx, int by, int bw, int bh, int px, int py)
    {
        // All four edges are inclusive, so a box covers bw+1 by bh+1 pixels.
        if(px < bx || px > bx+bw || py < by || py > by+bh) return false;
        return true;
    }
    
    // <editor-fold defaultstate="collapsed" desc="IO code"> 
    private static void deleteStore(String name)
    {
        // Any failure, including a store that does not exist, is ignored.
        try {RecordStore.deleteRecordStore(name);}
        catch(Exception e) {}
    }

    /**
     * Writes the name and then the id, with -1 stored as -2, as one record; any failure is
     * swallowed.
     */
    private void saveUsername()
    {
        try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream daos = new DataOutputStream(baos);

                daos.writeUTF(playerName);
                if(userId == -1) daos.writeInt(-2);
                else daos.writeInt(userId);

                daos.flush();
                byte[] b = baos.toByteArray();

                String storeName = "usernamerms";
                // Deleting first leaves exactly one record, and readRecord reads only the first
                // enumerated one.
                deleteStore(storeName);
                RecordStore rs = null;
                
                try{
                    rs = RecordStore.openRecordStore(storeName, true);
                    rs.addRecord(b, 0, b.length);
                }
                catch(Exception e){e.printStackTrace();}
                finally{try{ rs.closeRecordStore(); }catch(Exception e){} }

            daos.close();

            baos.close();
        }
        catch (Exception ex) {
        }
    }

    /**
     * Returns the first record of an existing store, or null when the store is missing, empty or
     * unreadable; the store is never created here.
     */
    private static byte[] readRecord(String storeName)
    {
        RecordStore rs = null;
        try
        {
            rs = RecordStore.openRecordStore(storeName, false);
            if(rs.getNumRecords() <= 0) return null;
            RecordEnumeration re = rs.enumerateRecords(null, null, false);
            if(!re.hasNextElement()) return null;
            byte[] b = re.nextRecord();
            re.destroy();
            return b;
        }
        catch(Exception e){
            return null;
        }
        finally{try{ rs.closeRecordStore(); }catch(Exception e){} }
    }
    // </editor-fold>

    public final void run()
    {
        // The state decides which job this thread does. A missing record gives null bytes, and the
        // ByteArrayInputStream constructor then throws; that is caught, so the current name and id
        // stay as they are.
        if (state == STATE_FETCHING_NAME)
        {
            try
            {
                byte[] bytes = readRecord(STORE_NAME);
                ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                DataInputStream dais = new DataInputStream(bais);
                this.playerName = dais.readUTF();
                this.userId = dais.readInt();
                if(userId == -2) userId = -1;
                dais.close();
                bais.close();
            }
            catch(Exception e) {}
            try
            {
                // The ranking request sends only the game key; the reply is XML with one row
                // element per entry.
                byte[] bytes=fetchUrl("http://www.scoreserver.example/PostScore.aspx?type=displayRank&GameKey="+gameKey);
                ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                XmlParser parser = new XmlParser(bais);
                XmlEvent event = parser.parse();
                // Rows from an earlier fetch are replaced.
                rows=new Vector();

                // event types: 1 = end of document, 2 = start tag, 3 = end tag
                while(event.getType() != 1){
                    switch (event.getType()){
                        case 2:{
                            // Events are read up to the closing row tag. Each child start tag
                            // fills a Tag field from the text returned with that event, and
                            // additionaldata is skipped.
                            if(event.getName().equals("row")){
                                Tag t=new Tag(this);
                                while(event.getType()!=3 || !event.getName().equals("row")){
                                    event = parser.parse();
                                    if(event.getType()==2){
                                        if(event.getName().equals("username")){
                                            t.name=event.getText();
                                        }
                                        else if(event.getName().equals("score")){
                                            // A score that is not a number throws and leads to the
                                            // error state.
                                            t.score=Integer.parseInt(event.getText().trim());
                                        }
                                        else if(event.getName().equals("additionaldata")){
                                        }
                                        else if(event.getName().equals("userid")){
                                            t.userId=Long.parseLong(event.getText().trim());
                                        }
                                    }
                                }

                                rows.addElement(t);
                            }
                            break;
                        }
                    }
                    event=parser.parse();
                }
                // An empty ranking counts as a failure and shows the error screen.
                if(rows.size() == 0) throw new Exception();
                scores=new int[rows.size()];
                names=new String[rows.size()];
                displayNames=new String[rows.size()];
                for(int i=0; i<rows.size(); i++){
                    Tag t=(Tag)rows.elementAt(i);
                    scores[i]=t.score;
                    names[i]=t.name;
                    // formatEntry reads scores and names at index i, so both must be filled before
                    // it is called.
                    displayNames[i]=formatEntry(i);
                }
                
                // Setting the displaying state starts no thread; the next paint shows the list.
                setState(STATE_DISPLAYING);
            }
            catch(Exception e)
            {
                setState(STATE_ERROR);
            }
        }
        else if(state == STATE_POSTING_SCORE)
        {
            // The canvas comes back before the network work, so the Submitting progress screen is
            // visible while posting.
            display.setCurrent(canvas);
            playerName = nameBox.getString();
            // Saving the name before the request keeps it even if the request fails.
            saveUsername();
            
            try
            {
                String uid = "";
                if(userId != -1) uid = (userId + "").trim();
                // Percent-encoding the UTF-8 name stops spaces, & and = from changing the query;
                // encodeSpaces only affects the other parts.
                String encodedName=encodeQueryValue(playerName.trim());
                int score=0;
                byte[] bytes=fetchUrl(encodeSpaces("http://www.scoreserver.example/PostScore.aspx?type=postscore&UserId="+uid+"&UserName="+encodedName+"&Score="+score+"&Additional=null&GameKey="+gameKey+""));
                ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                XmlParser parser = new XmlParser(bais);
                XmlEvent event=parser.parse();
                // The reply is scanned for the first UserId element, and its text becomes the id.
                while(event.getType() != 1){
                    if(event.getName()!=null && event.getName().equals("UserId")){
                        userId = Integer.parseInt(event.getText().trim());
                        break;
                    }
                    event=parser.parse();
                }                
                
                // now, we have the user id, and the name, store them both locally for future
                if(userId == -1 || userId==-2){
                    Alert alert=new Alert("Score","Sorry, Your score do not stand in top scorers list.",null,AlertType.INFO);
                    alert.setTimeout(Alert.FOREVER);
                    display.setCurrent(alert,canvas);
                }
                else saveUsername();
                
                // Reloading starts a new fetch thread with scroll-to-own-row set, so the player's
                // row is shown highlighted if it is present.
                setState(STATE_FETCHING_NAME);
            }
            catch(Exception e)
            {
                setState(STATE_ERROR);
            }
        }
    }

    private void setState(int state)
    {
        this.state = state;
        if(state == STATE_FETCHING_NAME || state == STATE_POSTING_SCORE)
        {
            scrollToOwnRow = true;
            // Each call with a fetching or posting state starts a new thread on this object, and
            // run picks its job from the state.
            Thread t = new Thread(this);
            t.start();
        }
    }

    /**
     * Opens a read-only HTTP connection with timeout exceptions enabled and reads the body into
     * memory. With a known length it reads exactly that many bytes in chunks of up to 1024; for
     * example, 2500 is read as at most 1024, 1024 and 452. With an unknown length it reads until
     * end of stream.
     */
    private static byte[] fetchUrl(String url) throws IOException
    {
        HttpConnection connection = null;
        InputStream inputStream = null;
        connection = (HttpConnection)Connector.open(url, Connector.READ, true);
        inputStream = connection.openInputStream();
        long len = connection.getLength();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];

        // read() may return fewer bytes than requested; the length may be unknown (-1)
        long off = 0;
        while(len < 0 || off < len)
        {
            int want = buf.length;
            if(len >= 0 && len - off < want) want = (int)(len - off);
            int n = inputStream.read(buf, 0, want);
            // A body shorter than the announced length ends the loop instead of spinning forever.
            if(n < 0) break;
            out.write(buf, 0, n);
            off += n;
        }
        inputStream.close();
        connection.close();
        return out.toByteArray();
    }

    private boolean isBackHit(int x, int y)
    {
        // Back covers the left half of the bottom button line.
        return containsPoint(0, height-buttonFont.getHeight(), width/2,buttonFont.getHeight(),  x, y);
    }
    /**
     * Both dismiss methods hand control back by calling start on the listener.
     */
    private void dismissError()
    {
        if(listener != null) listener.start();
    }
    private void dismissScores()
    {
        if(listener != null) listener.start();
    }
    // <editor-fold defaultstate="collapsed" desc="Popup code"> 
    private void showNameInput()
    {
        // A player who is already listed cannot submit again; otherwise the box is pre-filled with
        // the last name used.
        if (ownRowScore >= 0) return;

        if(playerName!=null){
            nameBox.setString(playerName);
        }

        display.setCurrent(nameBox);
    }
    
    /**
     * Back returns to the canvas. Submit starts posting only for a name with non-space characters;
     * otherwise it shows an alert with no next screen given, so the display returns to the name
     * box.
     */
    public final void commandAction(Command command, Displayable displayable) {
        if(command.equals(backCommand)){
            display.setCurrent(this.canvas);
        }
        else if(command.equals(submitCommand)){
            String name=nameBox.getString();
            if(name!=null && name.trim().length()!=0){
                // run reads the name from the box again rather than receiving it here.
                setState(STATE_POSTING_SCORE);
            }
            else {
                Alert alert=new Alert("Score","Please enter valid name.",null,AlertType.INFO);
                alert.setTimeout(Alert.FOREVER);
                display.setCurrent(alert);
            }
        }
    }
    // </editor-fold>

    private static String encodeSpaces(String w)
    {
        // Only spaces become %20; every other character passes through unchanged.
        StringBuffer sb = new StringBuffer();
        for(int p = 0; p < w.length(); ++p)
        {
            char ch = w.charAt(p);
            if(ch == ' ') sb.append("%20");
            else sb.append(ch);
        }
        return sb.toString();
    }

    // percent-encodes a query parameter value so it cannot add parameters
    private static String encodeQueryValue(String w) throws IOException
    {
        // Encoding to UTF-8 first turns a non-ASCII character into several %XX triples; for
        // example, é becomes %C3%A9.
        byte[] bytes = w.getBytes("UTF-8");
        StringBuffer sb = new StringBuffer();
        for(int p = 0; p < bytes.length; ++p)
        {
            // Masking with 0xff maps negative Java bytes to 0..255, so both hex digit lookups stay
            // in range.
            int b = bytes[p] & 0xff;
            if((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9')
                    || b == '-' || b == '_' || b == '.' || b == '~') sb.append((char)b);
            else sb.append('%').append("0123456789ABCDEF".charAt(b >> 4)).append("0123456789ABCDEF".charAt(b & 0x0f));
        }
        return sb.toString();
    }

    // renders the please wait screen
    private void paintProgress(Graphics g)
    {
        g.setColor(0);
        g.fillRect(0,0,width,height);

        String s = "Fetching";
        if(state == STATE_POSTING_SCORE) s = "Submitting";
        // The label gains one dot per paint and cycles from 0 to 3 dots, so the animation advances
        // only as often as the screen is repainted.
        for(int p = 0; p < dotCount; ++p) s += ".";
        
        // The text starts three quarters of the way down; for example, height 320 gives y 240.
        int y = height - ((height * 25)/100);
        buttonFont.drawString(g,s, 0, y,0x14);
        y+=(buttonFont.getHeight()+2);
        ++dotCount;
        if(dotCount > 3) dotCount = 0;
        
        g.setColor(0xffff00);
        g.drawLine(0,y, width, y);
        g.drawLine(0,y+2, width, y+2);
    }
    
}
