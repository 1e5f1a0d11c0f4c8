/*
 * Turns the printer operations of LPKPrinterLineModel into raw ESC/GS-style control byte sequences
 * and writes them to one WifiCommunication connection, which uses port 9100. The constructor
 * creates that connection object around the caller's Handler. Each builder method fills a small
 * byte array and hands it to sendCommand; printContent and printerBeep call the connection
 * directly. Text, barcode data and QR data are all encoded as GB2312 before sending. readCommand
 * returns whatever the connection has received. The only state shared between calls is the
 * connection object.
 */
package com.belnonex.printersdk.modelImpl;

import android.graphics.Bitmap;
import android.os.Handler;

import com.belnonex.printersdk.model.LPKPrinterLineModel;
import com.belnonex.printersdk.socket.WifiCommunication;

import java.io.UnsupportedEncodingException;

public class LPKWifiPrinterImpl implements LPKPrinterLineModel{

	private static final String TAG = "LPKBluetoothPrinterImpl";

	// Message types for the Handler
	public static final int MESSAGE_STATE_CHANGE = 1;
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_TOAST = 5;

	// Key names for Handler messages
	public static final String DEVICE_NAME = "device_name";

	// Constants that indicate the current connection state
	public static final int STATE_NONE = 0; // we're doing nothing
	public static final int STATE_LISTEN = 1; // now listening for incoming
												// connections
	public static final int STATE_CONNECTING = 2; // now initiating an outgoing
													// connection
	public static final int STATE_CONNECTED = 3; // now connected to a remote
													// device
 
    WifiCommunication wfComm = null;
    
    /**
     * Creates the single WifiCommunication that every method here writes to, passing the caller's
     * Handler on to it.
     */
    public LPKWifiPrinterImpl(Handler handler) {
    	wfComm = new WifiCommunication(handler);
	}
 
	public void open(String connectDeviceId) {
		// The given id goes to initSocket together with the fixed port 9100, so only the first
		// argument varies per call.
		wfComm.initSocket(connectDeviceId,9100);
	}
	
	public void close() {
		wfComm.close();
	}
	
    @Override
    public void sendCommand(byte[] b) {
         // Nearly every builder method funnels its bytes through here, so this is the single place
         // where raw commands reach the connection.
         wfComm.sndByte(b);
    }
    
    public byte[] readCommand(){
    	
    	// Returns the result of revMsg unchanged, so null or empty handling is whatever the
    	// connection provides.
    	return wfComm.revMsg() ;
    }
    
	@Override
	public void printContent(String str) {
		// Text is encoded as GB2312, so any character that this charset cannot represent is
		// handled by the connection's encoding step.
		wfComm.sendMsg(str, "GB2312");	
	}
	
    @Override
    public void printerBeep() { 
        // Writes the one-byte bell command straight to the connection without going through
        // sendCommand.
        byte[] commend = new byte[1];
        commend[0] = 0x07;
        wfComm.sndByte(commend); 
    }

    @Override
    public void printerReset() {
        byte[] commend = { 0x1b, 0x40 };
        sendCommand(commend);
    }

    @Override
    public void printStr(String str) throws UnsupportedEncodingException {
        printContent(str);
    }

    @Override
    public void printStrLine(String str) throws UnsupportedEncodingException {
        // Appends CR LF so the next text starts on a fresh line.
        printContent(str + "\r\n");
    }

    @Override
    public void printLF() {
        byte[] commend = { 0x0a };
        sendCommand(commend);
    }

    @Override
    public void printCR() {
        // Sends LF and then CR, in that order, as a two-byte command.
        byte[] commend = { 0x0a, 0x0d };
        sendCommand(commend);
    }

    @Override
    public void setFontDouble(int option) {
        byte[] commend = { 0x1b, 0x47, 0x00 };
        // Only 0 or 1 are passed through. Any other value turns the mode off; for example, 5 sends
        // 0.
        if (option == 1 || option == 0) {
            commend[2] = (byte) option;
        } else {
            commend[2] = 0;
        }
        sendCommand(commend);
    }

    @Override
    public void setFontBold(int option) {
        byte[] commend = { 0x1b, 0x45, 0x00 };
        if (option == 1 || option == 0) {
            commend[2] = (byte) option;
        } else {
            commend[2] = 0;
        }
        sendCommand(commend);
    }

    @Override
    public void setUnderLine(int option) {
        // Unlike the font setters, an out-of-range value here sends nothing at all rather than
        // falling back to 0.
        if (option <= 2 && option >= 0) {
            byte[] commend = { 0x1b, 0x2d, (byte) option };
            sendCommand(commend);
        }
    }

    @Override
    public void feedToBlack() {
        byte[] commend = { 0x0c };
        sendCommand(commend);
    }

    @Override
    public void feed(int afterLine) {
        // The line count is truncated to one byte, so 300 is sent as 44.
        byte[] commend = { 0x1b, 0x4a, (byte) afterLine };
        sendCommand(commend);
    }

    @Override
    public void setLineSpace(int space) {
        byte[] commend = { 0x1b, 0x33, (byte) space };
        sendCommand(commend);
    }

    @Override
    public void setAbsPosition(int position) { 
    	// The position is split into a low byte and a high byte. For example, 300 becomes 44 and
    	// then 1.
    	byte[] commend = { 0x1b, 0x24, (byte)(position%256), (byte)(position/256)};
        sendCommand(commend); 
    }

    @Override
    public void setRelPosition(int position) { 
        // Builds the same low/high split with a shift. A negative offset gives its
        // two's-complement bytes; for example, -1 becomes 0xFF, 0xFF.
        byte[] commend = { 0x1b, 0x5c, (byte)position, (byte)(position>>8)};
        sendCommand(commend);
    }

    @Override
    public void setSnapMode(int mode) {
        // Modes outside 0 to 2 are ignored and nothing is sent.
        if (mode <= 2 && mode >= 0) {
            byte[] commend = { 0x1b, 0x61, (byte) mode };
            sendCommand(commend);
        }
    }

    @Override
    public void setRotation(int degree) { 
        byte[] commend = { 0x1b, 0x56, 00 };
        // Out-of-range degrees are reset to 0, so a rotation command is still always sent.
        if(degree < 0 || degree > 3){
        	degree =0;
        }
        commend[2] = (byte)degree;
        sendCommand(commend);
    }

    @Override
    public void setLeftMargin(int margin) { 
    	// The margin is sent as a low byte then a high byte; for example, 520 becomes 8 and then
    	// 2.
    	byte[] commend = { 0x1d, 0x4c , (byte)(margin%256),(byte) (margin/256) };
        sendCommand(commend); 
    }

    @Override
    public void setCharSpace(int width) { 
        byte[] commend = { 0x1B, 0x20 , (byte) width };
        sendCommand(commend); 
    }
 
    @Override
    public void chooseFont(int num) {//48-def / 49-Min
    	// Only the four listed values are accepted. Anything else sends no command.
    	if(num==1||num==0||num==48||num==49){ 
    		byte[] commend = { 0x1b,0x4d, (byte)num };
    		sendCommand(commend); 
    	} 
    }

    @Override
    public void printerWake() {
    	// Twelve zero bytes are sent as a single write.
    	byte[] commend = { 0x00,0x00,0x00,0x00,0x00,0x00,
    			              0x00,0x00,0x00,0x00,0x00,0x00,};
        sendCommand(commend);
    }

    @Override
    public void fontSize(int height, int width) {
        // Width minus 1 fills the high nibble and height minus 1 the low nibble. For example,
        // width 2 and height 1 give 0x10, and 2 and 2 give 0x11. Only the upper bound of 2 is
        // checked.
        if (height <= 2 && width <= 2) {
            byte[] commend = { 0x1d,0x21, 00 };
            commend[2] = (byte)((width-1) * 0x10 + (height-1));
            sendCommand(commend);
        }
    }

    @Override
    public void feedRow(int row) { 
    	byte[] commend = { 0x1b,0x64, (byte)row};
        sendCommand(commend);
    }

    @Override
    public void printPicInflash(int pictureNumber,int mode) { 
    	// Picture numbers outside 1 to 5 send nothing. The mode byte is copied as given.
    	if(pictureNumber<=5&&pictureNumber>=1){ 
    		byte[] commend = { 0x1c,0x70, 01,01};
    		commend[2] = (byte)pictureNumber;
    		commend[3] = (byte)mode;
    		if(mode<0||mode>4){ 
    			commend[3] =(byte)mode;
    		}  
    		sendCommand(commend);
    	} 
    }

    @Override
    public void drawBarCode(String str, int nType, int nWidthX, int nHeight) throws UnsupportedEncodingException {
        int CodeSystem = 73;

        if (nHeight > 3 || nHeight < 0) {
            nHeight = 2;
        }

        // Maps nType to the type byte. Types 6 and 7 share a value, and any unlisted type keeps
        // the initial 73, which is the same as type 1.
        switch (nType) {
        case 0:
            CodeSystem = 69;
            break;
        case 1:
            CodeSystem = 73;
            break;
        case 2:
            CodeSystem = 72;
            break;
        case 3:
            CodeSystem = 71;
            break;
        case 4:
            CodeSystem = 68;
            break;
        case 5:
            CodeSystem = 67;
            break;
        case 6:
            CodeSystem = 66;
            break;
        case 7:
            CodeSystem = 66;
            break;
        case 8:
            CodeSystem = 70;
            break;

        }

        byte[] nWidth = new byte[3];
        nWidth[0] = (byte) 0x1D;
        nWidth[1] = (byte) 0x68;
        nWidth[2] = (byte) nWidthX;

        byte[] nHeigh = { 0x1D, 0x48, (byte) nHeight };
        byte[] Select = { 0x1D, 0x6b, (byte) CodeSystem };

        sendCommand(nWidth);
        sendCommand(nHeigh);
        sendCommand(Select);

        // The block is always 522 bytes long and is sent whole. Byte 0 holds the data length, the
        // data follows, and the unused tail stays zero.
        byte[] inputstr = new byte[522];

        byte[] buffer = str.getBytes("GB2312");
        int len = buffer.length;
        int cnt = 0;

        if (nType == 1) { // Code 128: switch between code set B ({B) and numeric code set C ({C)
            // tmp holds the encoded stream. status is both the next write index and, at the end,
            // the encoded length. result records the current set: 1 means B and 0 means C.
            byte[] tmp = new byte[256];
            int status = 1;
            byte result = 0;
            int base = 0;
            tmp[0] = (byte) '{';
            // With more than four bytes, the stream starts in set C if the first four bytes are
            // digits, packing each digit pair into one byte. Otherwise it starts in set B with the
            // first byte copied raw.
            if (len > 4) {
                if (isnum(buffer[0]) && isnum(buffer[1])
                        && isnum(buffer[2]) && isnum(buffer[3])) {
                    tmp[status++] = (byte) 'C';
                    tmp[status++] = seta2c(buffer[0], buffer[1]);
                    tmp[status++] = seta2c(buffer[2], buffer[3]);
                    base = 4;
                    result = 0;
                } else {
                    tmp[status++] = (byte) 'B';
                    tmp[status++] = buffer[0];
                    base = 1;
                    result = 1;
                }
                // Trace for "AB1234X". It starts {B A. At i=1, "B123" is not four digits, so B is
                // copied. At i=2, "1234" switches to {C 12 34. At i=6, the single X switches back
                // to {B X. Result: {B A B {C 12 34 {B X.
                for (int i = base; i < len;) {
                    byte p = (byte) (result == 1 ? 'B' : 'C');
                    // A lone trailing byte cannot form a digit pair, so in set C it always forces
                    // a switch back to set B.
                    if ((len - i) == 1) {
                        if (p == 'B') {
                            tmp[status] = buffer[i];
                            i++;
                            status++;
                        } else {
                            tmp[status++] = '{';
                            tmp[status++] = 'B';
                            tmp[status++] = buffer[i];
                            i++;
                            result = 1;
                            continue;
                            
                        }
                    } else if ((len - i) == 2) {
                        if (p == 'B') {
                            tmp[status++] = buffer[i];
                            i++;
                            tmp[status++] = buffer[i];
                            i++;
                        } else { 
                            if ((isnum(buffer[i])) && (isnum(buffer[i + 1]))) {
                                tmp[status++] = seta2c(buffer[i], buffer[i + 1]);
                                i += 2;
                                
                            } else {
                                tmp[status++] = '{';
                                tmp[status++] = 'B';
                                tmp[status++] = buffer[i];
                                i++;
                                tmp[status++] = buffer[i];
                                i++;
                                result = 1;
                                continue;
                                
                            }
                        }
                    } else if ((len - i) == 3) {
                        // With three bytes left in set B, two are copied here and the last one is
                        // handled on the next pass by the one-byte branch.
                        if (p == 'B') {
                            tmp[status++] = buffer[i];
                            i++;
                            tmp[status++] = buffer[i];
                            i++;
                        } else {
                            // In set C, a leading digit pair is packed and the remaining byte then
                            // falls to the one-byte branch. A non-digit switches to B and sends
                            // one byte.
                            if ((isnum(buffer[i])) && (isnum(buffer[i + 1]))) {
                            	
                                tmp[status++] = seta2c(buffer[i],buffer[i+1]);
                                i += 2; 
                            } else {
                                tmp[status++] = '{';
                                tmp[status++] = 'B';
                                tmp[status++] = buffer[i];
                                i++;
                                result = 1;
                                continue;
                            }
                        }
                    } else {
                        if (p == 'B') {
                            // Set B switches to C only when at least four digits follow, so a
                            // short run of digits stays in B.
                            if ((isnum(buffer[i])) && (isnum(buffer[i + 1]))
                                    && isnum(buffer[i + 2]) && isnum(buffer[i + 3])) {
                                tmp[status++] = '{';
                                tmp[status++] = 'C';
                                tmp[status++] = seta2c(buffer[i], buffer[i + 1]);
                                tmp[status++] = seta2c(buffer[i + 2], buffer[i + 3]);
                                i += 4;
                                result = 0;
                                continue;
                            }
                            else {
                                tmp[status++] = buffer[i];
                                i++;
                                continue;
                            }
                        } else {
                            if ((isnum(buffer[i])) && (isnum(buffer[i + 1]))) {
                            	
                                tmp[status++] = seta2c(buffer[i], buffer[i + 1]);
                                i += 2;
                            } else {
                                tmp[status++] = '{';
                                tmp[status++] = 'B';
                                tmp[status++] = buffer[i];
                                i++;
                                result = 1;
                                continue;
                            }
                        }
                    }
                }
            } else {
                // For four bytes or fewer, the whole input is copied raw in set B with no packing.
                tmp[status++] = (byte) 'B';
                for (int i = 0; i < len; i++) {
                    tmp[status++] = buffer[i];
                }
            }

            // The encoded length, including the leading '{', becomes the count byte. For
            // "12345678", tmp is { C 12 34 56 78, so the count is 6.
            inputstr[0] = (byte) status;

            for (int i = 0; i < status; i++) {
                inputstr[i + 1] = tmp[i];
            }
            sendCommand(inputstr);
            return;
        }

        // Variable-length barcode format: GS k m n data
        inputstr[0] = (byte) len;
        // Copies the GB2312 bytes right after the length byte. Longer input than the block can
        // hold is not checked here.
        while (cnt < len) {
            inputstr[cnt + 1] = buffer[cnt];
            cnt++;
        }
        sendCommand(inputstr);
    }

    @Override
    public void printQRcode(int sizeWidth, int error,
                               String str) { 
        // Returns silently when the size is above 20 or the error level is above 3. Lower bounds
        // are not checked.
        if ((sizeWidth > 20) || (error > 3)) {
            return;
        }
        try {  
        	int i = 0;
        	byte [] data = str.getBytes("GB2312");
        	int len = data.length;
        	byte [] commend = new byte[6];
        	commend[i++] = 0x1d;
        	commend[i++] = 'l';
        	commend[i++] = (byte)sizeWidth;
        	commend[i++] = (byte)error;
        	// The data length is sent as a low byte then a high byte; for example, 300 bytes gives
        	// 44 and then 1. The raw data follows as a separate write.
        	commend[i++] = (byte)(len%256);
        	commend[i++] = (byte)(len/256);
        	sendCommand(commend); 
        	sendCommand(data); 
        } catch (UnsupportedEncodingException e) {
            // An encoding failure is only printed, and nothing has been sent at that point.
            e.printStackTrace();
        }
    }
 

    @Override
    public void printBitmap(Bitmap bitmap, int mode) {
    	// The mode is cast to a byte first, and any value outside 0 to 3 is reset to 0.
    	byte status = (byte)mode ;
        if (status < 0 || status > 3) {
            status = 0;
        } 
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int widthbyte;
        // bytes per row, rounded up to whole bytes
        if (width % 8 != 0) {
            widthbyte = width / 8 + 1;
        } else {
            widthbyte = width / 8;
        } 

        // The header carries the mode, then bytes per row and rows, each as a low byte then a high
        // byte.
        byte commend[] = { 0x1d, 0x76, 0x30, status, 0x00,0x00, 0x00,0x00 }; 
        commend[4] = (byte)(widthbyte%256);
        commend[5] = (byte)(widthbyte/256);
        commend[6] = (byte)(height%256);
        commend[7] = (byte)(height/256);

        sendCommand(commend);

        byte[] data = new byte[widthbyte * height];

        int k = 0;
        // Each row becomes widthbyte bytes, with the leftmost pixel in the highest bit. For width
        // 10, widthbyte is 2, and the second byte can only have its top two bits set.
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < widthbyte ; j++) {
            	byte b;
                byte a = 0x00;
                for (int m = 0; m < 8; m++) {
                    b = 0;
                    int p = j * 8 + m;
                    // Bit positions past the image width stay 0, which pads the last byte of each
                    // row.
                    if (p < width) {
                        int n = bitmap.getPixel(p, i);
                        // A pixel value of -1 (opaque white) or 0 leaves its bit clear. Every
                        // other colour sets the bit and prints as a dot.
                        if (n != -1) {

                            if (n != 0) {
                                b = (byte) (0x80 >> m);
                            }
                            a = (byte) (a | b);
                        }
                    }

                }
                data[k] = a;
                k = k + 1;
            } 
        }
        sendCommand(data);
 
    }

     /**
      * True only for the ASCII characters '0' to '9'.
      */
     static  boolean isnum(byte a){
    	boolean bolResult=false;
    	if((a>='0')&&(a<='9')){
    		bolResult=true;
    		}
    		return bolResult;
    		}


     /**
      * Packs two ASCII digits into one value from 0 to 99; for example, '4' and '2' give 42.
      * Callers check both bytes with isnum first.
      */
     static byte seta2c(byte a, byte b) {
     		return (byte) (10*(a-48)+(b-48));
     		} 
}
