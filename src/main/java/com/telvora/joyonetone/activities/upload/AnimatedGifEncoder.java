package com.telvora.joyonetone.activities.upload;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes an animated GIF89a: start(out), setRepeat/setDelay, addFrame for each bitmap, finish().
 * The screen takes the first frame's size (later frames are scaled to it). Colours map to one
 * fixed 256-colour table (3 bits red, 3 green, 2 blue); each frame is LZW compressed.
 */
public class AnimatedGifEncoder {

    private static final int MIN_CODE_SIZE = 8;
    private static final int CLEAR = 1 << MIN_CODE_SIZE;
    private static final int EOI = CLEAR + 1;
    private static final int MAX_CODES = 4096;

    private OutputStream out;
    private boolean started;
    private boolean firstFrame;
    private int width, height;
    /** Frame delay in hundredths of a second. */
    private int delay;
    /** -1 plays once (no loop extension); 0 loops forever; n loops n times. */
    private int repeat = -1;

    // LZW output state
    private int codeSize;
    private int nextCode;
    private int bitBuffer, bitCount;
    private final byte[] block = new byte[255];
    private int blockLength;

    /** Delay between frames in milliseconds. */
    public void setDelay(int ms) {
        delay = Math.round(ms / 10f);
    }

    public void setRepeat(int iter) {
        if (iter >= 0) repeat = iter;
    }

    public boolean start(OutputStream os) {
        if (os == null) return false;
        out = os;
        firstFrame = true;
        try {
            writeString("GIF89a");
            started = true;
        } catch (IOException e) {
            started = false;
        }
        return started;
    }

    public boolean addFrame(Bitmap image) {
        if (image == null || !started) return false;
        if (!firstFrame && (image.getWidth() != width || image.getHeight() != height)) {
            image = Bitmap.createScaledBitmap(image, width, height, true);
        }
        int w = image.getWidth(), h = image.getHeight();
        int[] argb = new int[w * h];
        image.getPixels(argb, 0, w, 0, 0, w, h);
        try {
            if (firstFrame) {
                width = w;
                height = h;
                writeScreen();
                firstFrame = false;
            }
            writeFrame(argb);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Writes the trailer; the stream is flushed, not closed. */
    public boolean finish() {
        if (!started) return false;
        started = false;
        try {
            out.write(0x3B);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Logical screen descriptor, global colour table and the NETSCAPE2.0 loop extension. */
    private void writeScreen() throws IOException {
        writeShort(width);
        writeShort(height);
        out.write(0xF7); // global table, 8-bit colour resolution, 256 entries
        out.write(0);    // background colour index
        out.write(0);    // pixel aspect ratio
        for (int i = 0; i < 256; i++) {
            out.write(((i >> 5) & 7) * 255 / 7);
            out.write(((i >> 2) & 7) * 255 / 7);
            out.write((i & 3) * 255 / 3);
        }
        if (repeat >= 0) {
            out.write(0x21);
            out.write(0xFF);
            out.write(11);
            writeString("NETSCAPE2.0");
            out.write(3);
            out.write(1);
            writeShort(repeat);
            out.write(0);
        }
    }

    private void writeFrame(int[] argb) throws IOException {
        // graphic control extension: no disposal, no transparency, the delay
        out.write(0x21);
        out.write(0xF9);
        out.write(4);
        out.write(0);
        writeShort(delay);
        out.write(0);
        out.write(0);
        // image descriptor: whole screen, no local colour table, not interlaced
        out.write(0x2C);
        writeShort(0);
        writeShort(0);
        writeShort(width);
        writeShort(height);
        out.write(0);
        byte[] indices = new byte[argb.length];
        for (int i = 0; i < argb.length; i++) {
            int c = argb[i];
            int r = ((c >> 16) & 0xFF) * 7 + 127, g = ((c >> 8) & 0xFF) * 7 + 127, b = (c & 0xFF) * 3 + 127;
            indices[i] = (byte) ((r / 255) << 5 | (g / 255) << 2 | b / 255);
        }
        writeLzw(indices);
    }

    private void writeLzw(byte[] pixels) throws IOException {
        out.write(MIN_CODE_SIZE);
        Map<Integer, Integer> table = new HashMap<>();
        codeSize = MIN_CODE_SIZE + 1;
        nextCode = EOI + 1;
        bitBuffer = 0;
        bitCount = 0;
        blockLength = 0;
        writeCode(CLEAR);
        int prefix = pixels[0] & 0xFF;
        for (int i = 1; i < pixels.length; i++) {
            int k = pixels[i] & 0xFF;
            int key = (prefix << 8) | k;
            Integer code = table.get(key);
            if (code != null) {
                prefix = code;
                continue;
            }
            writeCode(prefix);
            if (nextCode < MAX_CODES) {
                table.put(key, nextCode++);
            } else {
                writeCode(CLEAR);
                table.clear();
            }
            prefix = k;
        }
        writeCode(prefix);
        writeCode(EOI);
        if (bitCount > 0) writeBlockByte(bitBuffer & 0xFF);
        if (blockLength > 0) flushBlock();
        out.write(0); // block terminator
    }

    /**
     * Packs a code LSB first. The code size grows once the next free code no longer fits, which
     * is when the decoder (one table entry behind the encoder) grows it too.
     */
    private void writeCode(int code) throws IOException {
        bitBuffer |= code << bitCount;
        bitCount += codeSize;
        while (bitCount >= 8) {
            writeBlockByte(bitBuffer & 0xFF);
            bitBuffer >>>= 8;
            bitCount -= 8;
        }
        if (code == CLEAR) {
            codeSize = MIN_CODE_SIZE + 1;
            nextCode = EOI + 1;
        } else if (nextCode > (1 << codeSize) - 1 && codeSize < 12) {
            codeSize++;
        }
    }

    private void writeBlockByte(int b) throws IOException {
        block[blockLength++] = (byte) b;
        if (blockLength == block.length) flushBlock();
    }

    private void flushBlock() throws IOException {
        out.write(blockLength);
        out.write(block, 0, blockLength);
        blockLength = 0;
    }

    private void writeShort(int value) throws IOException {
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
    }

    private void writeString(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) out.write((byte) s.charAt(i));
    }
}
