/*
 * Checks that ModelFile.solve copies a model from a URL into the user's models folder once and
 * reuses that copy later. It also checks that every DataUrl key resolves to a URL with the
 * expected ending.
 */
package com.lanreren.nlp.lang;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModelFileTest {

    @Test
    void solveDownloadsOnceIntoUserModels(@TempDir Path pTemp) throws Exception {
        Path source = Files.writeString(pTemp.resolve("Tiny.GGUF"), "weights");
        String home = System.getProperty("user.home");
        // user.home is pointed at the temporary folder so the download lands in a throwaway place;
        // it is restored in finally.
        System.setProperty("user.home", pTemp.resolve("home").toString());
        try {
            ModelFile model = ModelFile.solve(source.toUri().toString());
            Path expected = pTemp.resolve("home/.models/lanreren/Tiny.GGUF");
            // The type is the lower-cased extension "gguf", while the stored file name keeps its
            // case.
            assertEquals(new ModelFile("gguf", expected.toString()), model);
            assertEquals("weights", Files.readString(expected));

            // With the source deleted, the second solve can only succeed by finding the file
            // already downloaded under the given name.
            Files.delete(source);
            assertEquals(model, ModelFile.solve(source.toUri().toString(), "Tiny.GGUF"));
        } finally {
            System.setProperty("user.home", home);
        }
    }

    @Test
    void getUrlValueReadsEachKey() {
        // Only the ending of each URL is checked.
        assertTrue(ModelFile.getUrlValue(ModelFile.DataUrl.embeddings_onnx_url).endsWith("/onnx/model_quint8_avx2.onnx"));
        assertTrue(ModelFile.getUrlValue(ModelFile.DataUrl.embeddings_tokenizer_url).endsWith("/tokenizer.json"));
        assertTrue(ModelFile.getUrlValue(ModelFile.DataUrl.llm_model_gguf_url).endsWith(".gguf"));
    }
}
