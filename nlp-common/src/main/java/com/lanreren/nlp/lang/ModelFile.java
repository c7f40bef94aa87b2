/*
 * Resolves a model file to a local path, downloading it when absent, and records its lowercase
 * extension. A DataUrl key is turned into a URL by getUrlValue from the dependencies.json
 * resource; without a local name, the last URL path segment is used. Lookup tries a models folder
 * under the application root, then .models/lanreren under the user home.
 */
package com.lanreren.nlp.lang;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanreren.util.gui.DownloadFileGui;
import com.lanreren.util.helpers.JarHerper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.io.FilenameUtils;

/**
 * extension comes from the local file name, not the URL; LocalLlmLlamaCpp compares it to "gguf".
 */
public record ModelFile(String extension, String path) {

  /**
   * Each constant's name is the exact key read from dependencies.json.
   */
  public enum DataUrl {
    embeddings_onnx_url,
    embeddings_tokenizer_url,
    llm_model_gguf_url
  }

  public static ModelFile solve(ModelFile.DataUrl dataUrl)
      throws URISyntaxException, IOException {
    return solve(getUrlValue(dataUrl));
  }

  public static ModelFile solve(String modelUrl)
      throws URISyntaxException, IOException {
    URI uri = URI.create(modelUrl);
    // Example: a URL path /a/b/model.gguf gives the local name model.gguf.
    String modelDistantName = uri.getPath().substring(uri.getPath().lastIndexOf('/') + 1);
    return solve(modelUrl, modelDistantName);
  }

  public static ModelFile solve(DataUrl dataUrl, String localFileName)
      throws URISyntaxException, IOException {
    return solve(getUrlValue(dataUrl), localFileName);
  }

  public static ModelFile solve(String modelUrl, String localFileName)
      throws URISyntaxException, IOException {
    ModelFile model = null;

    final String reqcheckerroot = JarHerper.getNullableRootPath();
    final String modelExt = FilenameUtils
        .getExtension(localFileName).toLowerCase();
    // Both application paths are null when no application root is found; the checks below test for
    // that before using them.
    final java.nio.file.Path appModels = (reqcheckerroot != null)
        ? java.nio.file.Path.of(reqcheckerroot, "models")
        : null;
    final java.nio.file.Path appModel = (reqcheckerroot != null)
        ? java.nio.file.Path.of(reqcheckerroot, "models", localFileName)
        : null;
    // Fallback location under the user's home: .models/lanreren.
    final java.nio.file.Path userModels = java.nio.file.Path.of(
        System.getProperty("user.home"), ".models", "lanreren");
    final java.nio.file.Path userModel = java.nio.file.Path.of(
        userModels.toString(), localFileName);
    // Prefer an existing model next to the application, then in the user home;
    // otherwise download it into whichever models directory is available
    if (appModel != null && appModel.toFile().exists()) {
      model = new ModelFile(modelExt, appModel.toAbsolutePath().toString());
    } else if (userModel.toFile().exists()) {
      model = new ModelFile(modelExt, userModel.toAbsolutePath().toString());
    } else {
      // Downloads under the application root only when its models folder already exists; otherwise
      // the user folder is created as needed and used.
      if (appModels != null && appModels.toFile().exists()) {
        if (!appModels.toFile().exists()) {
          appModels.toFile().mkdirs();
        }
        if (!appModel.toFile().exists()) {
          // Blocks until the download ends; the record is built from the target path either way.
          DownloadFileGui.downloadBlocking(modelUrl, appModel.toString());
        }
        model = new ModelFile(modelExt, appModel.toAbsolutePath().toString());
      } else {
        if (!userModels.toFile().exists()) {
          userModels.toFile().mkdirs();
        }
        if (!userModel.toFile().exists()) {
          DownloadFileGui.downloadBlocking(modelUrl, userModel.toString());
        }
        model = new ModelFile(modelExt, userModel.toAbsolutePath().toString());
      }
    }
    return model;
  }

  public static String getUrlValue(ModelFile.DataUrl urlKey) {
    ObjectMapper objectMapper = new ObjectMapper();
    try (InputStream inputStream = ModelFile.class.getResourceAsStream("/dependencies.json")) {
      if (inputStream == null) {
        throw new IllegalStateException(String.format("Missing ressource file %s.", "dependencies.json"));
      }
      JsonNode rootNode = objectMapper.readTree(inputStream);
      JsonNode valueNode = rootNode.path(urlKey.name());
      if (valueNode.isMissingNode()) {
        throw new IllegalStateException(String.format(
            "Missing key %s in %s", urlKey, "dependencies.json"));
      }
      return valueNode.asText();
    } catch (Exception e) {
      throw new IllegalStateException(String.format(
          "Unable to read key %s in %s", urlKey, "dependencies.json"), e);
    }
  }

}
