/*
 * Turns challenge invites into HTML emails and sends them through the Amazon email sender. For
 * each invite it builds a subject from the challenger's email display name, fills a template
 * through EmailChallengeInviteFactory and renders it, then sends from the configured notifications
 * address. Invites that have no email address are rendered but not sent.
 */
package com.braredor.herald.application.notification.email.type.challenges.invite.sender;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.challenges.ChallengeInvite;
import com.braredor.email.sender.amazon.AmazonEmail;
import com.braredor.email.sender.amazon.AmazonEmailSender;
import com.braredor.email.template.EmailTemplateProcessor;
import com.braredor.herald.application.notification.email.type.challenges.invite.template.EmailChallengeInvite;
import com.braredor.herald.application.notification.email.type.challenges.invite.template.EmailChallengeInviteFactory;
import com.braredor.herald.configuration.BraredorSiteConfiguration;
import com.braredor.user.User;

import java.util.Collection;

@Singleton
public class EmailChallengeInviteSender
{

    @Inject
    private EmailTemplateProcessor emailTemplateProcessor;
    @Inject
    private AmazonEmailSender emailSender;
    @Inject
    private EmailChallengeInviteFactory factory;
    @Inject
    private BraredorSiteConfiguration braredorSiteConfiguration;

    public void send(Collection<ChallengeInvite> invites)
    {
        for (ChallengeInvite invite : invites)
        {
            User challenger = invite.getChallengeBraredor().getChallenger();
            // The Object array supplies the single display name that fills %s.
            String subject = String.format("%s has issued a challenge to you at games-portal.example!", new Object[]{challenger.getDisplayNameForEmails()});

            EmailChallengeInvite emailTemplate = this.factory.create(invite);
            String message = this.emailTemplateProcessor.process(emailTemplate);
            // An invite without an address is skipped with no error, and the loop moves on to the
            // remaining invites.
            if (invite.getEmailAddress() != null)
            {
                AmazonEmail email = AmazonEmail.builder().withSenderAddress(this.braredorSiteConfiguration.getNotificationsEmailAddress()).withRecipientAddress(invite.getEmailAddress()).withSubject(subject).withMessage(AmazonEmail.MessageType.HTML, message).build();


                this.emailSender.sendEmail(email);
            }
        }
    }
}
