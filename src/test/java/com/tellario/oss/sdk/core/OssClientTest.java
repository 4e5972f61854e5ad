/*
 * Runs OssClient end to end against the in-memory file server, which is started once for the whole
 * class on a free loopback port. Before each test a fresh client, a temporary file and a request
 * are built. Each test uploads the file, synchronously or through callbacks, then checks the
 * returned id and uri, reads the bytes back or deletes the file. uploadAsync and downloadAsync
 * turn the callback calls into blocking ones with a latch and an atomic reference, and a test
 * fails when no callback arrives within ten seconds.
 */
package com.tellario.oss.sdk.core;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.sun.net.httpserver.HttpServer;
import com.tellario.oss.sdk.common.EnvType;
import com.tellario.oss.sdk.dto.EfsRequest;
import com.tellario.oss.sdk.dto.RequestResult;
import com.tellario.oss.sdk.dto.UploadRes;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.FileCallBack;
import fileserver.FileServer;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Response;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

/**
 * OssClient's jobs against the file server stand-in.
 */
public class OssClientTest {

    private static HttpServer server;

    /**
     * Holds a zero byte, a negative byte, CR LF and dashes, the same characters a multipart body
     * uses around its boundaries, so the byte-for-byte round trips show that the content is
     * carried through unchanged.
     */
    private final byte[] bytes = {0, -1, '\r', '\n', '-', '-'};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private OssClient ossClient;

    private File file;

    private EfsRequest efsRequest;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server take any free port, so every client URL is built from
        // server.getAddress().getPort().
        server = FileServer.start(0);
    }

    @Before
    public void setUp() throws Exception {
        ossClient = new OssClient("http://localhost:" + server.getAddress().getPort());
        file = folder.newFile("test.jpg");
        Files.write(file.toPath(), bytes);
        efsRequest = new EfsRequest();
        efsRequest.setAppId("efs");
        efsRequest.setFileName("测试文件");
        efsRequest.setLiveDay(1);
    }

    @Test
    public void syncUploadStoresTheFile() throws Exception {
        UploadRes data = ossClient.syncUpload(file, efsRequest).getData();
        // The default uri joins the app id, the returned file id and the non-ASCII file name,
        // which must come back unchanged.
        assertEquals("/efs/" + data.getFile_id() + "/测试文件", data.getFile_uri());
        try (InputStream in = ossClient.syncDonwloadByFileId(data.getFile_id())) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void syncUploadWithPathSetsTheUri() throws Exception {
        assertEquals("/xx/1.jpg", ossClient.syncUpload(file, "/xx/1.jpg", efsRequest).getData().getFile_uri());
        // A blank path makes syncUpload return null instead of a result object.
        assertNull(ossClient.syncUpload(file, " ", efsRequest));
    }

    @Test
    public void uploadHandsTheResultToTheCallback() throws Exception {
        String fileId = uploadAsync(null).getFile_id();
        assertArrayEquals(bytes, Files.readAllBytes(downloadAsync(fileId).toPath()));
    }

    @Test
    public void uploadWithPathSetsTheUri() throws Exception {
        assertEquals("/xx/2.jpg", uploadAsync("/xx/2.jpg").getFile_uri());
    }

    @Test
    public void deleteRemovesTheFile() throws Exception {
        String fileId = ossClient.syncUpload(file, efsRequest).getData().getFile_id();
        // The first delete finds the file and gives true; the second finds nothing and gives
        // false.
        assertTrue(ossClient.delete(fileId).getData());
        assertFalse(ossClient.delete(fileId).getData());
    }

    @Test
    public void donwloadByFileIdWritesTheFileOrReportsTheError() throws Exception {
        String fileId = ossClient.syncUpload(file, efsRequest).getData().getFile_id();
        assertArrayEquals(bytes, Files.readAllBytes(downloadAsync(fileId).toPath()));
        // An unknown id gets a 404, which the callback reports through onError, so the helper
        // returns null.
        assertNull(downloadAsync("missing"));
    }

    @Test
    public void constructorsSetTheDomain() {
        // EnvType.dev maps to the local port 8080, and a blank address string leaves the client on
        // the default domain asserted here.
        assertEquals("http://localhost:8080", new OssClient(EnvType.dev).DOMAIN);
        assertEquals("https://api.files.example", new OssClient(" ").DOMAIN);
        assertEquals("http://localhost:" + server.getAddress().getPort(), ossClient.DOMAIN);
    }

    /**
     * Uploads through upload, with the path unless it is null.
     */
    private UploadRes uploadAsync(String path) throws Exception {
        // The callbacks run on the HTTP client's thread, so the result crosses back through an
        // AtomicReference, and the latch releases the waiting test thread.
        AtomicReference<RequestResult<UploadRes>> answer = new AtomicReference<>();
        CountDownLatch latch = new CountDownLatch(1);
        Callback<RequestResult<UploadRes>> callback = new Callback<RequestResult<UploadRes>>() {
            @Override
            public RequestResult<UploadRes> parseNetworkResponse(Response response) throws Exception {
                // The anonymous TypeReference subclass keeps the UploadRes type argument, which
                // erasure would otherwise drop, so data parses into UploadRes.
                return JSONObject.parseObject(response.body().string(), new TypeReference<RequestResult<UploadRes>>(){});
            }

            @Override
            public void onError(Exception e) {
                // Counts down without setting the answer, so answer.get() stays null.
                latch.countDown();
            }

            @Override
            public void onResponse(RequestResult<UploadRes> response) {
                answer.set(response);
                latch.countDown();
            }
        };
        if (path == null) {
            ossClient.upload(file, efsRequest, callback);
        } else {
            ossClient.upload(file, path, efsRequest, callback);
        }
        // Fails the test if neither callback arrives within ten seconds.
        assertTrue(latch.await(10, TimeUnit.SECONDS));
        // After onError, answer holds null and this call throws, which fails the test.
        return answer.get().getData();
    }

    /**
     * The file that donwloadByFileId wrote, or null on onError.
     */
    private File downloadAsync(String fileId) throws Exception {
        AtomicReference<File> written = new AtomicReference<>();
        CountDownLatch latch = new CountDownLatch(1);
        // The download is written under a down folder in the temporary root, named after the file
        // id.
        ossClient.donwloadByFileId(fileId, new FileCallBack(folder.getRoot() + "/down", fileId) {
            @Override
            public void onError(Exception e) {
                // Leaves written unset, so a failed download returns null.
                latch.countDown();
            }

            @Override
            public void onResponse(File response) {
                written.set(response);
                latch.countDown();
            }
        });
        assertTrue(latch.await(10, TimeUnit.SECONDS));
        return written.get();
    }
}
