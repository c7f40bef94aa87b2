/*
 * Runs text generation on a local GGUF model through the llama.cpp Java binding. The constructor
 * points the binding at a native library folder under the application root when one is found,
 * silences native logging and loads the model with a context of N_CTX tokens. request fills the
 * template, rejects prompts too long for npredict, then streams pieces into a string until a stop
 * word appears. After close, request throws IllegalStateException.
 */
package com.lanreren.nlp.impl;

import com.lanreren.nlp.Llm;
import com.lanreren.nlp.lang.ModelFile;
import com.lanreren.util.helpers.JarHerper;

import de.kherud.llama.InferenceParameters;
import de.kherud.llama.LlamaModel;
import de.kherud.llama.LlamaOutput;
import de.kherud.llama.ModelParameters;
import de.kherud.llama.args.LogFormat;
import de.kherud.llama.args.MiroStat;

import java.io.IOException;
import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class LocalLlmLlamaCpp implements Llm {
  private static final Logger LOGGER = LoggerFactory.getLogger(LocalLlmLlamaCpp.class);

  private static final int N_CTX = 10000;
  private LlamaModel model;
  private String template;
  private String stop1;
  private String stop2;

  LocalLlmLlamaCpp(ModelFile modelFile,
      String requestTemplate,
      String stopWord1,
      String stopWord2) throws IOException {
    final String reqcheckerroot = JarHerper.getNullableRootPath();
    if (reqcheckerroot != null) {
      System.setProperty("de.kherud.llama.lib.path",
          java.nio.file.Path.of(reqcheckerroot, "native_x86_64").toString());
    }

    // Silence the native llama.cpp logging
    LlamaModel.setLogger(LogFormat.TEXT, (level, message) -> {
    });

    // Checked after the library path and logger are set but before the model loads.
    if (!"gguf".equals(modelFile.extension())) {
      throw new IllegalArgumentException("Only GGUF models are supported");
    }

    ModelParameters modelParams = new ModelParameters()
        .setModel(modelFile.path())
        .setCtxSize(N_CTX);

    model = new LlamaModel(modelParams);
        
    template = requestTemplate;
    stop1 = stopWord1;
    stop2 = stopWord2;
  }

  @Override
  public String request(String request, String instruction, int npredict) {
    if (model == null) {
      throw new IllegalStateException("Failed to load model.");
    }

    // The template takes the instruction as its first %s and the request as its second.
    String prompt = String.format(template, instruction, request);
    int promptTok = model.encode(prompt).length;
    // Example: with npredict 2000 the prompt may use at most 10000 − 2000 − 50 = 7950 tokens.
    if (promptTok > promptMax(npredict)) {
      throw new IllegalArgumentException(String.format(
          "The size of the prompt of %d tokens exceeds the N_CTX limit of %d tokens.",
          promptTok, promptMax(npredict)));
    }

    ArrayList<String> stopWords = new ArrayList<>(2);
    if (stop1 != null) {
      stopWords.add(stop1);
    }

    if (stop2 != null) {
      stopWords.add(stop2);
    }

    final String[] array = stopWords.toArray(new String[0]);
    InferenceParameters inferParams = new InferenceParameters(prompt)
        .setMiroStat(MiroStat.DISABLED)
        .setTemperature(0)
        .setTopP(0.95f)
        .setMinP(0.05f)
        .setTopK(0)
        .setRepeatPenalty(1.2f)
        .setStopStrings(array)
        .setNPredict(npredict);

    LOGGER.info("\n== LLM ==\n");
    LOGGER.info(instruction + "\n\n" + request);


    StringBuilder sb = new StringBuilder();
    long t0 = System.nanoTime();
    int genTok = 0;
    // A piece containing either stop word ends generation without being appended.
    for (LlamaOutput output : model.generate(inferParams)) {
      final String piece = output.toString();
      if (piece.length() == 0) {
        continue;
      }

      if ((stop1 != null && piece.contains(stop1)) 
         || (stop2 != null && piece.contains(stop2))) {
        break;
      }

      // Counts kept pieces for the throughput log; empty pieces and the stopping piece are not
      // counted.
      genTok++;

      // The first piece loses leading whitespace; if it was only whitespace the builder stays
      // empty and the next piece is treated as first again.
      if (sb.length() == 0) { 
        sb.append(piece.stripLeading());
        continue;      
      }
      
      // Lone newline pieces after the first are dropped.
      if (piece.equals( "\n")) {
          continue;
      }

      sb.append(piece);
    }

    long t1 = System.nanoTime();
    double totalMs = (t1 - t0) / 1e6;
    // Prompt tokens are included, so the rate covers prompt processing plus generation over the
    // whole elapsed time.
    double genTokPerSec = (genTok + promptTok) / ((t1 - t0) / 1e9);
    LOGGER.info(String.format("prompt=%d tok, generated=%d tok, total=%.2f ms, gen=%.2f tok/s%n", 
        promptTok,
        genTok,
        totalMs,
        genTokPerSec));


    LOGGER.info("Assistant:\n\n");
    LOGGER.info(sb.toString());

    return sb.toString();
  }

  @Override
  public void close() throws Exception {
    if (model != null) {
      model.close();
    }
    // Nulling the field makes later request calls throw instead of reaching a closed model.
    model = null;
  }

  @Override
  public int tokenSize(String request, String instruction) {
    String prompt = String.format(template, instruction, request);
    return model.encode(prompt).length;
  }

  @Override
  public int promptMax(int npredict) {
    return N_CTX - npredict - 50;
  }

  @Override
  public int tokenSize(String text) {
    return model.encode(text).length;
  }

}
