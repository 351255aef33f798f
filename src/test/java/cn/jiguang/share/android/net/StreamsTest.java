/*
 * Checks the stream classes used for request bodies. ChainedInputStream reads its appended streams
 * one after another and passes over empty ones. CompositeRequestBody joins file and byte parts and
 * sums their lengths. CountingInputStream reports the running byte count to its listener after
 * each read and counts from zero again after reset.
 */
package cn.jiguang.share.android.net;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class StreamsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A buffer of only 3 bytes forces several reads per stream, so part boundaries and the
        // steps of the progress count are exercised.
        byte[] buffer = new byte[3];
        int n;
        // The loop stops on 0 as well as on -1.
        while ((n = in.read(buffer, 0, buffer.length)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    @Test
    public void aChainedStreamReadsEachPartInTurn() throws IOException {
        ChainedInputStream chained = new ChainedInputStream();
        chained.append(new ByteArrayInputStream("ab".getBytes("UTF-8")));
        // The empty middle stream must be passed over rather than end the chain early.
        chained.append(new ByteArrayInputStream(new byte[0]));
        chained.append(new ByteArrayInputStream("cde".getBytes("UTF-8")));
        assertEquals('a', chained.read());
        assertEquals("bcde", readAll(chained));
        // A chain with no streams is at its end at once.
        assertEquals(-1, new ChainedInputStream().read());
        try {
            // skip is refused with an IOException.
            chained.skip(1);
            fail();
        } catch (IOException expected) {
        }
    }

    @Test
    public void aCompositeBodyJoinsFileAndByteParts() throws IOException {
        File file = folder.newFile("part.txt");
        FileOutputStream out = new FileOutputStream(file);
        out.write("from file".getBytes("UTF-8"));
        out.close();
        FileRequestBody filePart = new FileRequestBody();
        filePart.setFile(file.getPath());
        FileRequestBody bytesPart = new FileRequestBody();
        bytesPart.setBytes(" and bytes".getBytes("UTF-8"));
        CompositeRequestBody body = new CompositeRequestBody().add(filePart).add(bytesPart);
        // 19 is the 9 bytes of "from file" plus the 10 of " and bytes".
        assertEquals(19, body.contentLength());
        assertEquals("from file and bytes", readAll(body.getInputStream()));
    }

    @Test
    public void aCountingStreamReportsTheBytesReadSoFar() throws IOException {
        final List<Long> progress = new ArrayList<Long>();
        CountingInputStream counting = new CountingInputStream(new ByteArrayInputStream("abcdefg".getBytes("UTF-8")));
        counting.setListener(new ProgressListener() {
            @Override
            public void onProgress(long count) {
                progress.add(count);
            }
        });
        counting.read();
        readAll(counting);
        // The single-byte read reports 1, and each 3-byte read adds 3, giving 4 and 7. The final
        // read that finds the end adds no entry.
        assertEquals("[1, 4, 7]", progress.toString());
        // reset rewinds the underlying stream to its start, and the count restarts with it, so the
        // next single-byte read reports 1 again as the fourth value.
        counting.reset();
        counting.read();
        assertEquals(Long.valueOf(1), progress.get(3));
    }
}
