-- The braredor database as herald uses it: only the tables and columns that the code reads or writes.
-- Load into an empty database named `braredor` (the generated jOOQ classes are qualified with it).
-- Times are DATETIME in UTC (the program connects with UTC as the session time zone).

CREATE TABLE language_codes (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  ietf_code VARCHAR(16) NOT NULL UNIQUE
);

CREATE TABLE strings (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  logical_id BIGINT NOT NULL,
  language_code_id BIGINT NOT NULL,
  value TEXT,
  UNIQUE KEY strings_logical_language (logical_id, language_code_id),
  FOREIGN KEY (language_code_id) REFERENCES language_codes (id)
);

CREATE TABLE images (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  url VARCHAR(1024)
);

CREATE TABLE users (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  first_name VARCHAR(255),
  display_name VARCHAR(255),
  email_address VARCHAR(320),
  is_email_confirmed TINYINT NOT NULL DEFAULT 0,
  icon_image_id BIGINT,
  FOREIGN KEY (icon_image_id) REFERENCES images (id)
);

CREATE TABLE authorities (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(255) NOT NULL
);

CREATE TABLE users_authorities (
  user_id BIGINT NOT NULL,
  authority_id BIGINT NOT NULL,
  PRIMARY KEY (user_id, authority_id),
  FOREIGN KEY (user_id) REFERENCES users (id),
  FOREIGN KEY (authority_id) REFERENCES authorities (id)
);

CREATE TABLE groups_users (
  group_id BIGINT NOT NULL,
  user_id BIGINT NOT NULL,
  PRIMARY KEY (group_id, user_id),
  FOREIGN KEY (user_id) REFERENCES users (id)
);

CREATE TABLE payout_types (
  id BIGINT NOT NULL PRIMARY KEY,
  payout_type_name VARCHAR(64) NOT NULL
);

CREATE TABLE payout_category (
  id INT NOT NULL PRIMARY KEY,
  category_name VARCHAR(255),
  is_active TINYINT,
  create_time DATETIME,
  update_time DATETIME
);

CREATE TABLE answer_option_outcomes (
  id BIGINT NOT NULL PRIMARY KEY,
  name VARCHAR(32) NOT NULL UNIQUE
);

CREATE TABLE point_grant_types (
  id BIGINT NOT NULL PRIMARY KEY,
  name VARCHAR(64) NOT NULL UNIQUE
);

CREATE TABLE braredor_template_types (
  id BIGINT NOT NULL PRIMARY KEY,
  template_type VARCHAR(32) NOT NULL,
  is_active TINYINT NOT NULL DEFAULT 1
);

CREATE TABLE contests (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  name_string_id BIGINT,
  url_name VARCHAR(255) UNIQUE,
  is_featured TINYINT NOT NULL DEFAULT 0,
  created_by BIGINT,
  is_main_contest TINYINT NOT NULL DEFAULT 0,
  is_reload_bonus_on TINYINT NOT NULL DEFAULT 0,
  starting_points BIGINT,
  reload_threshold DECIMAL(5,4),
  reload_percentage DECIMAL(5,4),
  icon_image_id BIGINT,
  entry_fee_points BIGINT,
  min_entries INT,
  max_entries INT,
  prize_type VARCHAR(16),
  ignore_ties TINYINT NOT NULL DEFAULT 0,
  net_winnings_awarded_contest_id BIGINT,
  open_time DATETIME,
  close_time DATETIME,
  start_time DATETIME,
  finish_time DATETIME,
  visible_time DATETIME,
  FOREIGN KEY (created_by) REFERENCES users (id),
  FOREIGN KEY (icon_image_id) REFERENCES images (id),
  FOREIGN KEY (net_winnings_awarded_contest_id) REFERENCES contests (id)
);

CREATE TABLE contests_transaction_fee_history (
  sr_no BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  contest_id BIGINT NOT NULL,
  valid_from DATETIME NOT NULL,
  transaction_fee DECIMAL(7,4) NOT NULL,
  FOREIGN KEY (contest_id) REFERENCES contests (id)
);

CREATE TABLE contests_groups (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  contest_id BIGINT NOT NULL,
  group_id BIGINT NOT NULL,
  enable_default_picks TINYINT NOT NULL DEFAULT 0,
  FOREIGN KEY (contest_id) REFERENCES contests (id)
);

CREATE TABLE sports (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(64),
  short_name VARCHAR(32),
  abbreviation VARCHAR(8),
  icon_image_id BIGINT,
  auto_publish_contest_id BIGINT,
  auto_publish_payout_type_id BIGINT,
  auto_publish_hour_offset DECIMAL(6,2),
  default_publish_hour_offset DECIMAL(6,2),
  is_auto_publish_on TINYINT NOT NULL DEFAULT 0,
  sportsdata_sport_id BIGINT,
  FOREIGN KEY (icon_image_id) REFERENCES images (id),
  FOREIGN KEY (auto_publish_contest_id) REFERENCES contests (id),
  FOREIGN KEY (auto_publish_payout_type_id) REFERENCES payout_types (id)
);

CREATE TABLE contest_templates (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(255),
  frequency VARCHAR(16) NOT NULL,
  from_sport_id BIGINT NOT NULL,
  free_stakes BIGINT,
  with_year INT,
  with_season VARCHAR(32),
  ranked_only TINYINT NOT NULL DEFAULT 0,
  for_weeks TINYINT NOT NULL DEFAULT 1,
  for_games TINYINT NOT NULL DEFAULT 0,
  starting_points BIGINT,
  entry_fee_points BIGINT,
  active TINYINT NOT NULL DEFAULT 1,
  FOREIGN KEY (from_sport_id) REFERENCES sports (id)
);

CREATE TABLE contest_template_import_types (
  contest_template_id BIGINT NOT NULL,
  sportsdata_import_type_id BIGINT NOT NULL,
  PRIMARY KEY (contest_template_id, sportsdata_import_type_id),
  FOREIGN KEY (contest_template_id) REFERENCES contest_templates (id)
);

CREATE TABLE weeks (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  sport_id BIGINT NOT NULL,
  week INT NOT NULL,
  start_time DATETIME NOT NULL,
  finish_time DATETIME NOT NULL,
  FOREIGN KEY (sport_id) REFERENCES sports (id)
);

CREATE TABLE teams (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  sport_id BIGINT NOT NULL,
  location_string_id BIGINT,
  name_string_id BIGINT,
  FOREIGN KEY (sport_id) REFERENCES sports (id)
);

CREATE TABLE sports_events (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  api_gameid BIGINT,
  event_time DATETIME,
  open_time DATETIME,
  close_time DATETIME,
  open_time_in_hours DECIMAL(6,2),
  close_time_in_hours DECIMAL(6,2),
  away_team_id BIGINT,
  home_team_id BIGINT,
  away_team_score BIGINT,
  home_team_score BIGINT,
  spread DECIMAL(6,2),
  spread_homeline BIGINT,
  money_line INT,
  odds_numerator INT,
  odds_denominator INT,
  over_under DECIMAL(6,2),
  contest_id BIGINT,
  payout_type_id BIGINT,
  is_published TINYINT NOT NULL DEFAULT 0,
  is_resolved TINYINT NOT NULL DEFAULT 0,
  resolved_as_canceled TINYINT NOT NULL DEFAULT 0,
  create_time DATETIME,
  update_time DATETIME,
  FOREIGN KEY (away_team_id) REFERENCES teams (id),
  FOREIGN KEY (home_team_id) REFERENCES teams (id),
  FOREIGN KEY (contest_id) REFERENCES contests (id),
  FOREIGN KEY (payout_type_id) REFERENCES payout_types (id)
);

CREATE TABLE sportsdata_events (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  year INT,
  season VARCHAR(32),
  scheduled DATETIME
);

CREATE TABLE sportsdata_question_imports (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  sportsdata_event_id BIGINT,
  sportsdata_import_type_id BIGINT,
  sportsdata_sport_id BIGINT,
  FOREIGN KEY (sportsdata_event_id) REFERENCES sportsdata_events (id)
);

CREATE TABLE jousts (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  braredor_template_type_id BIGINT,
  sport_event_id BIGINT,
  description_string_id BIGINT,
  open_time DATETIME,
  close_time DATETIME,
  expected_resolution_time DATETIME,
  resolution_time DATETIME,
  resolved_by BIGINT,
  has_active_questions TINYINT NOT NULL DEFAULT 1,
  FOREIGN KEY (braredor_template_type_id) REFERENCES braredor_template_types (id),
  FOREIGN KEY (sport_event_id) REFERENCES sports_events (id)
);

CREATE TABLE questions (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  question_type_id BIGINT NOT NULL DEFAULT 1,
  is_active TINYINT NOT NULL DEFAULT 1,
  open_time DATETIME,
  close_time DATETIME,
  expected_resolution_time DATETIME,
  resolution_time DATETIME,
  description_string_id BIGINT,
  icon_image1_id BIGINT,
  icon_image2_id BIGINT,
  sportsdata_question_import_id BIGINT,
  FOREIGN KEY (sportsdata_question_import_id) REFERENCES sportsdata_question_imports (id)
);

CREATE TABLE jousts_questions (
  braredor_id BIGINT NOT NULL,
  question_id BIGINT NOT NULL,
  PRIMARY KEY (braredor_id, question_id),
  FOREIGN KEY (braredor_id) REFERENCES jousts (id),
  FOREIGN KEY (question_id) REFERENCES questions (id)
);

CREATE TABLE answer_options (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  question_id BIGINT NOT NULL,
  answer_option_outcome_id BIGINT NOT NULL DEFAULT 1,
  description_string_id BIGINT,
  icon_image_id BIGINT,
  initial_odds_numerator INT,
  initial_odds_denominator INT,
  is_active TINYINT NOT NULL DEFAULT 1,
  `rank` INT,
  update_time DATETIME,
  FOREIGN KEY (question_id) REFERENCES questions (id),
  FOREIGN KEY (answer_option_outcome_id) REFERENCES answer_option_outcomes (id)
);

CREATE TABLE answer_option_resolution_queue (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  answer_option_id BIGINT NOT NULL,
  resolution_start_time DATETIME,
  FOREIGN KEY (answer_option_id) REFERENCES answer_options (id)
);

CREATE TABLE pages (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  sport_id BIGINT,
  sportsdata_event_id BIGINT,
  week INT,
  is_rankings_page BIT(1) NOT NULL DEFAULT 0,
  FOREIGN KEY (sport_id) REFERENCES sports (id)
);

CREATE TABLE pages_jousts (
  page_id BIGINT NOT NULL,
  braredor_id BIGINT NOT NULL,
  PRIMARY KEY (page_id, braredor_id),
  FOREIGN KEY (page_id) REFERENCES pages (id),
  FOREIGN KEY (braredor_id) REFERENCES jousts (id)
);

CREATE TABLE contest_import_details (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  contest_id BIGINT NOT NULL,
  contest_template_id BIGINT NOT NULL,
  week_id BIGINT,
  event_page_id BIGINT,
  create_time DATETIME,
  update_time DATETIME,
  FOREIGN KEY (contest_id) REFERENCES contests (id),
  FOREIGN KEY (contest_template_id) REFERENCES contest_templates (id),
  FOREIGN KEY (week_id) REFERENCES weeks (id),
  FOREIGN KEY (event_page_id) REFERENCES pages (id)
);

CREATE TABLE contests_jousts (
  contest_braredor_unique_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  contest_id BIGINT NOT NULL,
  braredor_id BIGINT NOT NULL,
  payout_type_id BIGINT NOT NULL DEFAULT 2,
  free_stake BIGINT,
  free_stake_fraction_thousandths INT,
  share_link VARCHAR(1024),
  create_time DATETIME,
  update_time DATETIME,
  UNIQUE KEY contests_jousts_contest_joust (contest_id, braredor_id),
  FOREIGN KEY (contest_id) REFERENCES contests (id),
  FOREIGN KEY (braredor_id) REFERENCES jousts (id),
  FOREIGN KEY (payout_type_id) REFERENCES payout_types (id)
);

CREATE TABLE contests_jousts_answer_options (
  contest_braredor_answer_unique_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  contest_id BIGINT NOT NULL,
  braredor_id BIGINT NOT NULL,
  answer_option_id BIGINT NOT NULL,
  current_odds_numerator INT,
  current_odds_denominator INT,
  create_time DATETIME,
  update_time DATETIME,
  UNIQUE KEY contests_jousts_answer_options_unique (contest_id, braredor_id, answer_option_id),
  FOREIGN KEY (contest_id) REFERENCES contests (id),
  FOREIGN KEY (braredor_id) REFERENCES jousts (id),
  FOREIGN KEY (answer_option_id) REFERENCES answer_options (id)
);

CREATE TABLE point_pools (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  user_id BIGINT NOT NULL,
  contest_id BIGINT NOT NULL,
  points_available BIGINT NOT NULL DEFAULT 0,
  points_at_risk BIGINT NOT NULL DEFAULT 0,
  points_earned BIGINT NOT NULL DEFAULT 0,
  points_granted BIGINT NOT NULL DEFAULT 0,
  update_time DATETIME,
  UNIQUE KEY point_pools_user_contest (user_id, contest_id),
  FOREIGN KEY (user_id) REFERENCES users (id),
  FOREIGN KEY (contest_id) REFERENCES contests (id)
);

CREATE TABLE point_pools_stats (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  point_pool_id BIGINT NOT NULL UNIQUE,
  jousts_won BIGINT NOT NULL DEFAULT 0,
  jousts_lost BIGINT NOT NULL DEFAULT 0,
  jousts_tied BIGINT NOT NULL DEFAULT 0,
  FOREIGN KEY (point_pool_id) REFERENCES point_pools (id)
);

CREATE TABLE point_grants (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  point_pool_id BIGINT NOT NULL,
  point_grant_type_id BIGINT NOT NULL,
  points_granted BIGINT NOT NULL,
  prized_contest_id BIGINT,
  notes VARCHAR(255),
  create_time DATETIME,
  FOREIGN KEY (point_pool_id) REFERENCES point_pools (id),
  FOREIGN KEY (point_grant_type_id) REFERENCES point_grant_types (id),
  FOREIGN KEY (prized_contest_id) REFERENCES contests (id)
);

CREATE TABLE user_jousts (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  braredor_id BIGINT NOT NULL,
  point_pool_id BIGINT NOT NULL,
  points_risked BIGINT,
  free_points_risked BIGINT NOT NULL DEFAULT 0,
  net_points_earned BIGINT,
  transaction_fee BIGINT,
  point_grant_type_id BIGINT,
  braredor_outcome_id BIGINT,
  final_bet_points BIGINT,
  refund_bet_points BIGINT,
  create_time DATETIME,
  update_time DATETIME,
  FOREIGN KEY (braredor_id) REFERENCES jousts (id),
  FOREIGN KEY (point_pool_id) REFERENCES point_pools (id),
  FOREIGN KEY (point_grant_type_id) REFERENCES point_grant_types (id),
  FOREIGN KEY (braredor_outcome_id) REFERENCES answer_option_outcomes (id)
);

CREATE TABLE user_jousts_answer_options (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  user_braredor_id BIGINT NOT NULL,
  answer_option_id BIGINT NOT NULL,
  odds_numerator INT,
  odds_denominator INT,
  update_time DATETIME,
  FOREIGN KEY (user_braredor_id) REFERENCES user_jousts (id),
  FOREIGN KEY (answer_option_id) REFERENCES answer_options (id)
);

CREATE TABLE user_jousts_answer_option_resolution_queue (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  contest_id BIGINT NOT NULL,
  braredor_id BIGINT NOT NULL,
  payout_type_id BIGINT NOT NULL,
  answer_option_id BIGINT NOT NULL,
  user_braredor_id BIGINT NOT NULL,
  resolution_start_time DATETIME,
  create_time DATETIME,
  update_time DATETIME,
  FOREIGN KEY (payout_type_id) REFERENCES payout_types (id),
  FOREIGN KEY (user_braredor_id) REFERENCES user_jousts (id)
);

CREATE TABLE user_matching_real_time_details (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  braredor_id BIGINT NOT NULL,
  user_id BIGINT NOT NULL
);

CREATE TABLE challenge_jousts (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  challenger_user_id BIGINT NOT NULL,
  description_string_id BIGINT,
  close_time DATETIME,
  resolution_time DATETIME,
  update_time DATETIME,
  FOREIGN KEY (challenger_user_id) REFERENCES users (id)
);

CREATE TABLE challenge_questions (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  question_id BIGINT NOT NULL,
  FOREIGN KEY (question_id) REFERENCES questions (id)
);

CREATE TABLE challenge_invites (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  challenge_braredor_id BIGINT NOT NULL,
  email_address VARCHAR(320) NOT NULL,
  token VARCHAR(64) NOT NULL,
  sent_time DATETIME,
  FOREIGN KEY (challenge_braredor_id) REFERENCES challenge_jousts (id)
);

CREATE TABLE challenge_jousts_questions (
  challenge_braredor_id BIGINT NOT NULL,
  challenge_question_id BIGINT NOT NULL,
  PRIMARY KEY (challenge_braredor_id, challenge_question_id),
  FOREIGN KEY (challenge_braredor_id) REFERENCES challenge_jousts (id),
  FOREIGN KEY (challenge_question_id) REFERENCES challenge_questions (id)
);

CREATE TABLE challenge_answer_options (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  challenge_question_id BIGINT NOT NULL,
  answer_option_id BIGINT NOT NULL,
  odds_numerator INT,
  odds_denominator INT,
  FOREIGN KEY (challenge_question_id) REFERENCES challenge_questions (id),
  FOREIGN KEY (answer_option_id) REFERENCES answer_options (id)
);

CREATE TABLE challenge_user_jousts (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  challenge_braredor_id BIGINT NOT NULL,
  point_pool_id BIGINT NOT NULL,
  points_risked BIGINT,
  points_refunded BIGINT,
  net_points_earned BIGINT,
  braredor_outcome_id BIGINT,
  create_time DATETIME,
  update_time DATETIME,
  FOREIGN KEY (challenge_braredor_id) REFERENCES challenge_jousts (id),
  FOREIGN KEY (point_pool_id) REFERENCES point_pools (id),
  FOREIGN KEY (braredor_outcome_id) REFERENCES answer_option_outcomes (id)
);

CREATE TABLE challenge_user_jousts_answer_options (
  challenge_user_braredor_id BIGINT NOT NULL,
  challenge_answer_option_id BIGINT NOT NULL,
  PRIMARY KEY (challenge_user_braredor_id, challenge_answer_option_id),
  FOREIGN KEY (challenge_user_braredor_id) REFERENCES challenge_user_jousts (id),
  FOREIGN KEY (challenge_answer_option_id) REFERENCES challenge_answer_options (id)
);

CREATE TABLE challenge_braredor_resolution_queue (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  challenge_braredor_id BIGINT NOT NULL,
  resolution_start_time DATETIME,
  FOREIGN KEY (challenge_braredor_id) REFERENCES challenge_jousts (id)
);

CREATE TABLE stripe_checkouts (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  user_id BIGINT NOT NULL,
  session_id VARCHAR(255) NOT NULL UNIQUE,
  quantity BIGINT NOT NULL,
  payment_status VARCHAR(32),
  status VARCHAR(32),
  callback_response MEDIUMTEXT,
  is_email_sent TINYINT NOT NULL DEFAULT 0,
  create_time DATETIME,
  update_time DATETIME,
  FOREIGN KEY (user_id) REFERENCES users (id)
);

CREATE TABLE orders (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  user_id BIGINT NOT NULL,
  stripe_checkout_id BIGINT UNIQUE,
  order_time DATETIME NOT NULL,
  FOREIGN KEY (user_id) REFERENCES users (id),
  FOREIGN KEY (stripe_checkout_id) REFERENCES stripe_checkouts (id)
);

CREATE TABLE order_lines (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  order_id BIGINT NOT NULL,
  quantity BIGINT NOT NULL,
  FOREIGN KEY (order_id) REFERENCES orders (id)
);

CREATE TABLE bank_unit_types (
  id BIGINT NOT NULL PRIMARY KEY,
  name VARCHAR(64) NOT NULL UNIQUE
);

CREATE TABLE banks (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  user_id BIGINT NOT NULL,
  bank_unit_type_id BIGINT NOT NULL,
  balance DECIMAL(19,4) NOT NULL DEFAULT 0,
  update_time DATETIME,
  UNIQUE KEY banks_user_unit (user_id, bank_unit_type_id),
  FOREIGN KEY (user_id) REFERENCES users (id),
  FOREIGN KEY (bank_unit_type_id) REFERENCES bank_unit_types (id)
);

CREATE TABLE bank_transaction_types (
  id BIGINT NOT NULL PRIMARY KEY,
  name VARCHAR(64) NOT NULL UNIQUE
);

CREATE TABLE bank_transactions (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  bank_id BIGINT NOT NULL,
  contest_id BIGINT,
  order_id BIGINT,
  bank_transaction_type_id BIGINT NOT NULL,
  amount DECIMAL(19,4),
  FOREIGN KEY (contest_id) REFERENCES contests (id),
  create_time DATETIME,
  FOREIGN KEY (bank_id) REFERENCES banks (id),
  FOREIGN KEY (order_id) REFERENCES orders (id),
  FOREIGN KEY (bank_transaction_type_id) REFERENCES bank_transaction_types (id)
);

CREATE TABLE contest_prizes (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  contest_id BIGINT NOT NULL,
  min_rank BIGINT NOT NULL,
  max_rank BIGINT NOT NULL,
  prize_points BIGINT,
  prize_points_contest_id BIGINT,
  prize_tickets BIGINT,
  FOREIGN KEY (contest_id) REFERENCES contests (id),
  FOREIGN KEY (prize_points_contest_id) REFERENCES contests (id)
);

CREATE TABLE contest_resolution_queue (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  contest_id BIGINT NOT NULL,
  resolution_start_time DATETIME,
  FOREIGN KEY (contest_id) REFERENCES contests (id)
);

CREATE TABLE contest_leaderboards (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  contest_id BIGINT NOT NULL,
  current_version INT NOT NULL DEFAULT 1,
  start_time DATETIME,
  finish_time DATETIME,
  create_time DATETIME,
  FOREIGN KEY (contest_id) REFERENCES contests (id)
);

CREATE TABLE contest_leaderboard_ranks (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  contest_leaderboard_id BIGINT NOT NULL,
  version INT NOT NULL,
  `rank` BIGINT,
  position BIGINT,
  user_id BIGINT NOT NULL,
  points_earned BIGINT,
  create_time DATETIME,
  update_time DATETIME,
  UNIQUE KEY contest_leaderboard_ranks_position (contest_leaderboard_id, version, position),
  UNIQUE KEY contest_leaderboard_ranks_user (contest_leaderboard_id, version, user_id),
  FOREIGN KEY (contest_leaderboard_id) REFERENCES contest_leaderboards (id),
  FOREIGN KEY (user_id) REFERENCES users (id)
);

CREATE TABLE page_leaderboards (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  contest_id BIGINT NOT NULL,
  page_id BIGINT NOT NULL,
  create_time DATETIME,
  FOREIGN KEY (contest_id) REFERENCES contests (id),
  FOREIGN KEY (page_id) REFERENCES pages (id)
);

CREATE TABLE page_leaderboard_ranks (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  page_leaderboard_id BIGINT NOT NULL,
  `rank` BIGINT,
  user_id BIGINT NOT NULL,
  points_earned BIGINT,
  create_time DATETIME,
  update_time DATETIME,
  FOREIGN KEY (page_leaderboard_id) REFERENCES page_leaderboards (id),
  FOREIGN KEY (user_id) REFERENCES users (id)
);

CREATE TABLE contest_request_logs (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  contest_id BIGINT NOT NULL,
  FOREIGN KEY (contest_id) REFERENCES contests (id)
);

CREATE TABLE notifications (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  user_id BIGINT NOT NULL,
  viewed DATETIME,
  daily_notification_sent BIT(1) NOT NULL DEFAULT 0,
  immediate_notification_sent BIT(1) NOT NULL DEFAULT 0,
  create_time DATETIME,
  update_time DATETIME,
  FOREIGN KEY (user_id) REFERENCES users (id)
);

CREATE TABLE notifications_braredor_resolved (
  notification_id BIGINT NOT NULL PRIMARY KEY,
  contest_id BIGINT,
  braredor_id BIGINT,
  braredor_outcome_id BIGINT,
  points_risked BIGINT,
  net_points_earned BIGINT,
  net_points_refunded BIGINT,
  re_resolution BIT(1) NOT NULL DEFAULT 0,
  create_time DATETIME,
  update_time DATETIME,
  FOREIGN KEY (notification_id) REFERENCES notifications (id),
  FOREIGN KEY (braredor_id) REFERENCES jousts (id),
  FOREIGN KEY (braredor_outcome_id) REFERENCES answer_option_outcomes (id)
);

CREATE TABLE notifications_challenge_resolved (
  notification_id BIGINT NOT NULL PRIMARY KEY,
  challenge_braredor_id BIGINT,
  braredor_outcome_id BIGINT,
  points_risked BIGINT,
  net_points_earned BIGINT,
  net_points_refunded BIGINT,
  re_resolution BIT(1) NOT NULL DEFAULT 0,
  create_time DATETIME,
  update_time DATETIME,
  FOREIGN KEY (notification_id) REFERENCES notifications (id),
  FOREIGN KEY (challenge_braredor_id) REFERENCES challenge_jousts (id),
  FOREIGN KEY (braredor_outcome_id) REFERENCES answer_option_outcomes (id)
);

CREATE TABLE notifications_points_granted (
  notification_id BIGINT NOT NULL PRIMARY KEY,
  point_grant_id BIGINT,
  create_time DATETIME,
  update_time DATETIME,
  FOREIGN KEY (notification_id) REFERENCES notifications (id),
  FOREIGN KEY (point_grant_id) REFERENCES point_grants (id)
);

CREATE TABLE notifications_challenge_received (
  notification_id BIGINT NOT NULL PRIMARY KEY,
  challenger_user_id BIGINT,
  challenge_braredor_id BIGINT,
  challenge_points BIGINT,
  FOREIGN KEY (notification_id) REFERENCES notifications (id)
);

CREATE TABLE notifications_challenge_response (
  notification_id BIGINT NOT NULL PRIMARY KEY,
  opponent_user_id BIGINT,
  challenge_braredor_id BIGINT,
  FOREIGN KEY (notification_id) REFERENCES notifications (id)
);

CREATE TABLE notifications_contest_awards (
  notification_id BIGINT NOT NULL PRIMARY KEY,
  contest_id BIGINT,
  re_resolution BIT(1) NOT NULL DEFAULT 0,
  refunded BIT(1) NOT NULL DEFAULT 0,
  final_standing BIGINT,
  final_standing_points BIGINT,
  final_standing_award_contest_id BIGINT,
  net_winnings_points BIGINT,
  net_winnings_award_contest_id BIGINT,
  final_standing_tickets DECIMAL(19,4),
  FOREIGN KEY (notification_id) REFERENCES notifications (id)
);

CREATE TABLE notifications_contest_creator (
  notification_id BIGINT NOT NULL PRIMARY KEY,
  contest_id BIGINT,
  FOREIGN KEY (notification_id) REFERENCES notifications (id)
);

CREATE TABLE notifications_contest_point_reload (
  notification_id BIGINT NOT NULL PRIMARY KEY,
  contest_id BIGINT,
  is_added CHAR(1),
  points INT,
  FOREIGN KEY (notification_id) REFERENCES notifications (id)
);

CREATE TABLE notifications_contest_request (
  notification_id BIGINT NOT NULL PRIMARY KEY,
  contest_request_log_id BIGINT,
  FOREIGN KEY (notification_id) REFERENCES notifications (id)
);

CREATE TABLE notifications_user_followed (
  notification_id BIGINT NOT NULL PRIMARY KEY,
  follower_user_id BIGINT,
  follower_wins BIGINT,
  follower_losses BIGINT,
  FOREIGN KEY (notification_id) REFERENCES notifications (id)
);

CREATE TABLE email_send_queue (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  recipient_email_address VARCHAR(320) NOT NULL,
  sender_email_address VARCHAR(320) NOT NULL,
  subject VARCHAR(998),
  message MEDIUMTEXT,
  send_start_time DATETIME,
  create_time DATETIME NOT NULL
);

CREATE TABLE braredor_feed_sport_filter_settings (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  contest_id BIGINT NOT NULL,
  sport_id BIGINT NOT NULL,
  payout_type_id BIGINT,
  add_all_marked TINYINT NOT NULL DEFAULT 0,
  spread_type_marked TINYINT NOT NULL DEFAULT 0,
  moneyline_type_marked TINYINT NOT NULL DEFAULT 0,
  over_under_type_marked TINYINT NOT NULL DEFAULT 0,
  free_stake BIGINT,
  FOREIGN KEY (contest_id) REFERENCES contests (id),
  FOREIGN KEY (sport_id) REFERENCES sports (id),
  FOREIGN KEY (payout_type_id) REFERENCES payout_types (id)
);

CREATE TABLE braredor_feed_teams_filter_settings (
  braredor_feed_sport_filter_setting_id BIGINT NOT NULL,
  team_id BIGINT NOT NULL,
  PRIMARY KEY (braredor_feed_sport_filter_setting_id, team_id),
  FOREIGN KEY (braredor_feed_sport_filter_setting_id) REFERENCES braredor_feed_sport_filter_settings (id),
  FOREIGN KEY (team_id) REFERENCES teams (id)
);

CREATE TABLE alert_notification_email_addresses (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  email_address VARCHAR(320) NOT NULL,
  active TINYINT NOT NULL DEFAULT 1
);

CREATE TABLE sports_api_provider (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  api_provider_name VARCHAR(255),
  api_provider_website_url VARCHAR(1024),
  description VARCHAR(1024)
);

CREATE TABLE sports_api_seasons_types (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  season_type VARCHAR(64) NOT NULL,
  season_type_short_name VARCHAR(64) NOT NULL,
  season_description VARCHAR(255),
  active TINYINT NOT NULL DEFAULT 1
);

CREATE TABLE sports_seasons_types (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  season_type VARCHAR(64),
  season_description VARCHAR(255),
  active TINYINT NOT NULL DEFAULT 1
);

CREATE TABLE sports_api_fetch_types (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  fetch_type VARCHAR(32) NOT NULL,
  since_ago_from_now INT,
  until_from_now INT
);

CREATE TABLE sports_api_content_types (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  content_type VARCHAR(64) NOT NULL
);

CREATE TABLE sports_api_feed_config (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  sports_id BIGINT NOT NULL,
  sports_api_provider_id BIGINT NOT NULL,
  api_token_key VARCHAR(255),
  api_user_name VARCHAR(255),
  api_password VARCHAR(255),
  is_api_feed_turn_on TINYINT NOT NULL DEFAULT 0,
  subscription_start_time DATETIME,
  subscription_end_time DATETIME,
  active TINYINT NOT NULL DEFAULT 1,
  FOREIGN KEY (sports_id) REFERENCES sports (id),
  FOREIGN KEY (sports_api_provider_id) REFERENCES sports_api_provider (id)
);

CREATE TABLE sports_api_details (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  api_name VARCHAR(255),
  api_version DECIMAL(3,1) NOT NULL,
  api_url VARCHAR(1024) NOT NULL,
  api_description VARCHAR(1024),
  is_year_in_range TINYINT NOT NULL DEFAULT 0,
  is_range_with_previous_year TINYINT NOT NULL DEFAULT 0,
  is_range_with_next_year TINYINT NOT NULL DEFAULT 0,
  last_request_time DATETIME,
  active TINYINT NOT NULL DEFAULT 1,
  sports_id BIGINT NOT NULL,
  sports_api_provider_id BIGINT NOT NULL,
  sports_api_seasons_type_id BIGINT NOT NULL,
  sports_api_fetch_type_id BIGINT NOT NULL,
  sports_api_content_type_id BIGINT NOT NULL,
  update_time DATETIME,
  FOREIGN KEY (sports_id) REFERENCES sports (id),
  FOREIGN KEY (sports_api_provider_id) REFERENCES sports_api_provider (id),
  FOREIGN KEY (sports_api_seasons_type_id) REFERENCES sports_api_seasons_types (id),
  FOREIGN KEY (sports_api_fetch_type_id) REFERENCES sports_api_fetch_types (id),
  FOREIGN KEY (sports_api_content_type_id) REFERENCES sports_api_content_types (id)
);

CREATE TABLE sports_api_seasons_details (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  sports_id BIGINT NOT NULL,
  sports_seasons_type_id BIGINT NOT NULL,
  name VARCHAR(255),
  slug VARCHAR(255),
  start_time DATETIME,
  end_time DATETIME,
  active TINYINT NOT NULL DEFAULT 1,
  create_time DATETIME,
  update_time DATETIME,
  UNIQUE KEY sports_api_seasons_details_sport_type (sports_id, sports_seasons_type_id),
  FOREIGN KEY (sports_id) REFERENCES sports (id),
  FOREIGN KEY (sports_seasons_type_id) REFERENCES sports_api_seasons_types (id)
);

CREATE TABLE sports_api_response_details (
  response_detail_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  id BIGINT NOT NULL,
  sports_api_detail_id BIGINT,
  request_method VARCHAR(16),
  api_url VARCHAR(2048),
  response_code INT,
  sports_api_response LONGTEXT,
  error_message TEXT,
  create_time DATETIME,
  update_time DATETIME,
  KEY sports_api_response_details_id (id),
  FOREIGN KEY (sports_api_detail_id) REFERENCES sports_api_details (id)
);

CREATE TABLE import_sports_event_interim (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  sports_id BIGINT NOT NULL,
  sports_api_provider_id BIGINT NOT NULL,
  api_gameid BIGINT NOT NULL,
  season_type_id BIGINT,
  week_no INT,
  away_team_id BIGINT,
  home_team_id BIGINT,
  away_team_name VARCHAR(255),
  home_team_name VARCHAR(255),
  event_time DATETIME,
  original_start_time DATETIME,
  delayed_or_postponed_reason VARCHAR(255),
  schedule_status VARCHAR(32),
  played_status VARCHAR(32),
  away_team_score BIGINT,
  home_team_score BIGINT,
  current_inning INT,
  current_inning_half VARCHAR(16),
  current_quarter INT,
  current_quarter_seconds_remaining INT,
  current_intermission INT,
  spread DECIMAL(6,2),
  spread_homeline BIGINT,
  money_line INT,
  odds_numerator INT,
  odds_denominator INT,
  over_under DECIMAL(6,2),
  bonus_amt INT,
  source_wise_gameline_details MEDIUMTEXT,
  last_updated_on DATETIME,
  verification_description VARCHAR(1024),
  sports_events_id BIGINT,
  active TINYINT NOT NULL DEFAULT 1,
  is_processed TINYINT NOT NULL DEFAULT 0,
  is_verified TINYINT NOT NULL DEFAULT 0,
  create_time DATETIME,
  update_time DATETIME,
  UNIQUE KEY import_sports_event_interim_game (sports_id, sports_api_provider_id, api_gameid),
  FOREIGN KEY (sports_id) REFERENCES sports (id),
  FOREIGN KEY (sports_api_provider_id) REFERENCES sports_api_provider (id),
  FOREIGN KEY (season_type_id) REFERENCES sports_api_seasons_types (id),
  FOREIGN KEY (away_team_id) REFERENCES teams (id),
  FOREIGN KEY (home_team_id) REFERENCES teams (id),
  FOREIGN KEY (sports_events_id) REFERENCES sports_events (id)
);

-- Reference rows that the code names.
INSERT INTO language_codes (id, ietf_code) VALUES (1, 'en');

INSERT INTO payout_types (id, payout_type_name) VALUES
  (1, 'User Matching'), (2, 'Braredor Payouts'), (3, 'Creator As Bank'), (4, 'Dynamic Odds');

INSERT INTO answer_option_outcomes (id, name) VALUES
  (1, 'pending'), (2, 'win'), (3, 'lose'), (4, 'draw'), (5, 'canceled'), (6, 'refunded');

INSERT INTO point_grant_types (id, name) VALUES
  (1, 'Contest Entry Fee'), (2, 'Contest Prize'), (3, 'Contest Net Winnings'), (4, 'Transaction Fee'),
  (5, 'Reload Bonus');

INSERT INTO bank_unit_types (id, name) VALUES (1, 'Ticket');

INSERT INTO bank_transaction_types (id, name) VALUES
  (1, 'Contest Entry Fee'), (2, 'Contest Prize'), (3, 'Purchase Tickets');

INSERT INTO braredor_template_types (id, template_type, is_active) VALUES
  (1, 'Spread', 1), (2, 'Who_Will_Win', 1), (3, 'Over_Under', 1);

INSERT INTO authorities (id, name) VALUES (1, 'admin user');

-- Contest 1 is the main contest, Braredor Global, whose icon the challenge e-mails show.
INSERT INTO images (id, url) VALUES (1, 'contests/braredor-global.png');
INSERT INTO strings (logical_id, language_code_id, value) VALUES (1, 1, 'Braredor Global');
INSERT INTO contests (id, name_string_id, url_name, is_main_contest, icon_image_id) VALUES (1, 1, 'braredor-global', 1, 1);
