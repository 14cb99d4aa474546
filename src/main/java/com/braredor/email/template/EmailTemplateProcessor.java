package com.braredor.email.template;

import com.github.mustachejava.DefaultMustacheFactory;
import com.github.mustachejava.MustacheFactory;
import com.google.inject.Singleton;

import java.io.StringWriter;

/**
 * Renders a model with the Mustache template email/<model class's simple name>.html on the class
 * path. The templates read the models' fields.
 */
@Singleton
public class EmailTemplateProcessor {

    private final MustacheFactory factory = new DefaultMustacheFactory("email");

    public String process(EmailTemplate model) {
        StringWriter writer = new StringWriter();
        factory.compile(model.getClass().getSimpleName() + ".html").execute(writer, model);
        return writer.toString();
    }
}
