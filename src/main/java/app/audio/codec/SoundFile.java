/*
 * Loads a whole mp3 into memory, skips an ID3v2 tag, and scans for Layer III frame headers. For
 * each frame it records the offset, length and first global_gain in parallel arrays. Any byte that
 * does not start a valid header is skipped one at a time until the next sync. writeFile copies a
 * range of these frames byte for byte, so the output holds frames only, with no tag.
 */
package app.audio.codec;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * An mp3 file read as its frames (offset, length and gain of each, for the waveform); {@link #writeFile} writes a run of
 * frames to a new file, which is the cut song.
 */
public class SoundFile {

    public interface ProgressListener {
        boolean reportProgress(double fractionComplete);
    }

    public static final int[] BITRATES_V1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    public static final int[] BITRATES_V2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    public static final int[] SAMPLE_RATES = {44100, 48000, 32000};

    public byte[] data;
    public int numFrames;
    public int sampleRate;
    public int samplesPerFrame;
    public int[] frameOffsets;
    public int[] frameLens;
    public int[] frameGains;

    public static SoundFile create(String path, ProgressListener listener) throws IOException {
        SoundFile soundFile = new SoundFile();
        soundFile.readFile(new File(path), listener);
        return soundFile;
    }

    public void readFile(File file, ProgressListener listener) throws IOException {
        data = Files.readAllBytes(file.toPath());
        // The smallest frame accepted below is 24 bytes (MPEG-2, 8 kbps, 24000 Hz: 72000 * 8 /
        // 24000), so one entry per 24 bytes, plus one, holds every frame.
        frameOffsets = new int[data.length / 24 + 1];
        frameLens = new int[frameOffsets.length];
        frameGains = new int[frameOffsets.length];
        int pos = 0;
        if (data.length > 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
            // The ID3v2 size is four 7-bit bytes after a 10-byte header; size bytes 0, 0, 2, 1
            // give 2 << 7 | 1 = 257, so the scan starts at 267.
            pos = 10 + ((data[6] & 0x7f) << 21 | (data[7] & 0x7f) << 14 | (data[8] & 0x7f) << 7 | (data[9] & 0x7f));
        }
        while (pos + 4 <= data.length) {
            int b1 = data[pos + 1] & 0xff, b2 = data[pos + 2] & 0xff, b3 = data[pos + 3] & 0xff;
            int version = (b1 >> 3) & 3, bitrateIndex = b2 >> 4, rateIndex = (b2 >> 2) & 3;
            if ((data[pos] & 0xff) != 0xff || (b1 & 0xe0) != 0xe0 || version == 1 || ((b1 >> 1) & 3) != 1
                    || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
                pos++;
                continue;
            }
            boolean mpeg1 = version == 3, mono = (b3 >> 6) == 3;
            int rate = SAMPLE_RATES[rateIndex] >> (mpeg1 ? 0 : version == 2 ? 1 : 2);
            // For example, MPEG-1 at 128 kbps and 44100 Hz gives 144000 * 128 / 44100 = 417 bytes,
            // plus 1 when the padding bit is set.
            int len = (mpeg1 ? 144000 : 72000) * (mpeg1 ? BITRATES_V1 : BITRATES_V2)[bitrateIndex] / rate + ((b2 >> 1) & 1);
            if (pos + len > data.length) {
                break;
            }
            // global_gain of the first granule of the first channel, after the side information bits before it
            int bit = (pos + ((b1 & 1) == 0 ? 6 : 4)) * 8 + (mpeg1 ? (mono ? 39 : 41) : (mono ? 30 : 31));
            int word = (data[bit / 8] & 0xff) << 8 | (data[bit / 8 + 1] & 0xff);
            sampleRate = rate;
            samplesPerFrame = mpeg1 ? 1152 : 576;
            frameOffsets[numFrames] = pos;
            frameLens[numFrames] = len;
            // The two bytes hold the 8 gain bits starting at bit % 8; when bit % 8 is 3, shifting
            // right by 5 and masking leaves just those bits.
            frameGains[numFrames] = (word >> (8 - bit % 8)) & 0xff;
            numFrames++;
            pos += len;
            // A listener that returns false stops the scan and keeps the frames found so far.
            if (listener != null && !listener.reportProgress((double) pos / data.length)) {
                break;
            }
        }
        if (numFrames == 0) {
            throw new IOException("No mp3 frames in " + file);
        }
    }

    public void writeFile(File outputFile, int startFrame, int numFrames) throws IOException {
        try (FileOutputStream out = new FileOutputStream(outputFile)) {
            // numFrames here is the parameter; the start is clamped at 0 and the loop stops at the
            // last parsed frame, so start 10 with count 5 copies frames 10 to 14.
            for (int i = Math.max(startFrame, 0); i < startFrame + numFrames && i < this.numFrames; i++) {
                out.write(data, frameOffsets[i], frameLens[i]);
            }
        }
    }
}
