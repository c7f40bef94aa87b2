/**
 * Exports one package, reading slf4j, JSpecify and three langchain4j embedding modules.
 */
module com.lanreren.llm {
    exports com.lanreren.llm;

    requires org.jspecify;
    requires org.slf4j;
    requires langchain4j.core;
    requires langchain4j.embeddings;
    requires langchain4j.embeddings.all.minilm.l6.v2.q;
}
