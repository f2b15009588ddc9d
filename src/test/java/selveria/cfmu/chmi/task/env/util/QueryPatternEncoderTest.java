/*
 * Checks that the shared encoder turns a search pattern into an SQL LIKE pattern. The wildcards *
 * and ? become % and _, SQL wildcards in the input are escaped, and backslash escapes give literal
 * characters.
 */
package selveria.cfmu.chmi.task.env.util;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class QueryPatternEncoderTest {

    private final QueryPatternEncoder encoder = QueryPatternEncoder.sharedInstance;

    @Test
    void wildcardsBecomeSqlWildcards() {
        assertEquals("%", encoder.encode("*"));
        assertEquals("EB_R%", encoder.encode("EB?R*"));
        assertNull(encoder.encode(null));
    }

    @Test
    void sqlCharactersAreEscapedAndHmiEscapesGiveLiterals() {
        assertEquals("50\\%\\_", encoder.encode("50%_"));
        // A backslash before * or ? keeps that character literal, and neither is special in SQL.
        assertEquals("*?", encoder.encode("\\*\\?"));
        // In Java source this is A, two backslashes, B, which comes out unchanged, while a lone
        // trailing backslash is dropped.
        assertEquals("A\\\\B", encoder.encode("A\\\\B"));
        assertEquals("AB", encoder.encode("AB\\"));
    }
}
