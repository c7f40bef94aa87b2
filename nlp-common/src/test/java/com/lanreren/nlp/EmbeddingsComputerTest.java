/*
 * Runs the real embedding model through the RAG computer. Three items are embedded once in
 * @BeforeAll and shared by both tests. loginCopy has the same text as login, so the two score
 * exactly alike, which lets the tie-breaking rules be tested.
 */
package com.lanreren.nlp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanreren.nlp.impl.NlpFactoryImpl;
import com.lanreren.nlp.lang.SemanticMetadata;

import java.util.Comparator;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EmbeddingsComputerTest {
    private static EmbeddingsComputer rag;
    private static TextItem login;
    private static TextItem weather;
    private static TextItem loginCopy;

    private static TextItem item(String pText) {
        var item = new TextItem(pText, null);
        // Items start with no embedding; the computed one is normalized before it is stored.
        item.setEmbedding(rag.computeEmbedding(item).normalize());
        return item;
    }

    @BeforeAll
    static void computeEmbeddings() throws Exception {
        rag = NlpFactory.createRagComputer();
        login = item("The user logs in with a password.");
        weather = item("It is sunny at the beach today.");
        loginCopy = item("The user logs in with a password.");
    }

    @Test
    void searchRanksRelatedText() {
        assertTrue(NlpFactoryImpl.INSTANCE.isSufficientForSemantic());
        // The expected embedding dimension that the computer reports.
        assertEquals(384, rag.dimension());
        // A string query with a limit of 10 and a minimum score of 0.0 should rank the login item
        // above the weather item.
        var matches = rag.search("How does a user sign in?", List.of(weather, login), 10, 0.0, null);
        assertEquals(List.of(login, weather), matches.stream().map(m -> m.item()).toList());
        assertTrue(matches.get(0).score() > matches.get(1).score());
        // A blank query yields no matches at all.
        assertEquals(List.of(), rag.search("   ", List.of(login), 10, 0.0, null));
    }

    @Test
    void searchLimitsAndBreaksTies() {
        // Exercises the overload that takes an already computed, normalized query vector.
        var query = rag.computeEmbedding(new TextItem("Password login", null)).normalize();
        var items = List.of(login, weather, loginCopy);
        assertEquals(2, rag.search(query, items, 2, 0.0, null).size());
        double weatherScore = rag.search(query, List.of(weather), 1, 0.0, null).get(0).score();
        // A minimum just above the weather score drops only the weather item, leaving both login
        // items.
        assertEquals(2, rag.search(query, items, 10, weatherScore + 1e-6, null).size());
        // Equal scores keep the earlier item, unless the tie-breaker orders the other first.
        assertSame(login, rag.search(query, items, 1, 0.0, null).get(0).item());
        // Comparing booleans puts false first, so loginCopy, for which the key is false, sorts
        // ahead of equal scores.
        Comparator<SemanticMetadata> copyFirst = Comparator.comparing(m -> m != loginCopy);
        assertSame(loginCopy, rag.search(query, items, 1, 0.0, copyFirst).get(0).item());
    }
}
